/*
 * Network callback for the trade-count request. It checks each layer in turn: the call succeeded,
 * the response and its data are present, the data reports success, and the model and its count
 * list exist. Only then does it post a CountUpdateTask to the main handler.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;

public final class DealNumberListener implements NetDataListener {
    @Override
    public void onDataArrive(NetResult netResult) {
        if(netResult == null || !netResult.isApiSuccess()){
            return;
        }
        DealListDataResponse response = (DealListDataResponse) netResult.getData();
        if (response != null && response.getData() != null && response.getData().isSuccess()) {
            DealListData dealListData = response.getData();
            if (dealListData.getModel() != null
                    && dealListData.getModel().getCountModels() != null) {

                // The task is posted only when the contract flag is exactly the string true and
                // there are exactly four count models, matching the four slots CountUpdateTask
                // fills.
                String hasContract = response.getData().getModel().getHasContractInfo();
                if (TextUtils.equals(hasContract, "true")) {
                    if (dealListData.getModel().getCountModels().size() == 4) {
                        Handler_.getMainHandler().post(new CountUpdateTask(dealListData));
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(String s, int i, int i2) {
        // ignore
    }
}
