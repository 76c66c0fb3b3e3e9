package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;

/**
 * Accepts a count response only when the call, the body and its success flag all pass, contract
 * info is flagged "true" and exactly four counts are present.
 */
public final class DealCountListener implements NetDataListener {

    @Override
    public final void onDataArrive(NetResult netResult) {
        // A failed or null result is dropped without any callback.
        if (netResult != null && netResult.isApiSuccess()) {

            DealListDataResponse dealListDataResponse = (DealListDataResponse) netResult.getData();
            if (dealListDataResponse != null
                    && dealListDataResponse.getData() != null
                    && dealListDataResponse.getData().isSuccess()) {

                DealListData dealListData = dealListDataResponse.getData();
                if (dealListData.getModel() != null
                        && dealListData.getModel().getCountModels() != null
                        && TextUtils.equals(dealListDataResponse.getData().getModel().getHasContractInfo(), "true")
                        && dealListData.getModel().getCountModels().size() == 4) {

                    DealCountParseTask task = new DealCountParseTask(dealListData);
                    // Parsing is posted through the shared handler instead of running in the
                    // network callback.
                    Handler_.getInstance().post(task);

                }
            }
        }
    }

    @Override
    public final void onProgress(String phase, int progress, int total) {

    }

}
