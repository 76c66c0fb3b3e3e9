/*
 * Handles the reply to the contract count request made by MyOrderView.getDealNumber. When the API
 * call and the nested data both report success, the model carries count models, hasContractInfo is
 * "true" and there are exactly four counts, it posts a CountUpdateTask with that data through
 * Handler_; any other reply is dropped without effect.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;

public final class DealCountListener implements NetDataListener {
    @Override
    public final void onDataArrive(NetResult result) {
        if (result != null && result.isApiSuccess()){
            // The cast holds because getDealNumber builds its request with DealListDataResponse as
            // the response class, so the two must change together.
            DealListDataResponse response = (DealListDataResponse) result.getData();
            if (response!= null && response.getData() != null && response.getData().isSuccess()) {
                DealListData data = response.getData();
                if (data.getModel() != null &&
                        data.getModel().getCountModels() != null &&
                        TextUtils.equals(response.getData().getModel().getHasContractInfo(), "true") &&
                        data.getModel().getCountModels().size() == 4) {
                    Handler_.getHandler().post(new CountUpdateTask(data));
                }
            }
        }
    }

    @Override
    public final void onProgress(String progress, int totalSize, int sendSize) {
    }
}
