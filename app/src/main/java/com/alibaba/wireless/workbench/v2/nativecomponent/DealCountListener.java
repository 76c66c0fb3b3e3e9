/*
 * Filters the contract-count response and only passes it on when the API call succeeded, the inner
 * data reports success, hasContractInfo equals "true" and exactly four count models are present.
 * The checked data is then posted as a DealCountUpdater to the main handler.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;

public final class DealCountListener implements NetDataListener {
    @Override
    public final void onDataArrive(NetResult netResult) {
        if (netResult == null || !netResult.isApiSuccess()) {
            return;
        }
        // The cast assumes the request was built with DealListDataResponse as its response class.
        DealListDataResponse dealListDataResponse = (DealListDataResponse) netResult.getData();
        if (dealListDataResponse == null || dealListDataResponse.getData() == null || !dealListDataResponse.getData().isSuccess()) {
            return;
        }
        DealListData data = dealListDataResponse.getData();
        // A list of three or five count models returns here, so the updater can rely on exactly
        // four entries.
        if (data.getModel() == null || data.getModel().getCountModels() == null || !TextUtils.equals(dealListDataResponse.getData().getModel().getHasContractInfo(), "true") || data.getModel().getCountModels().size() != 4) {
            return;
        }
        Handler_.getMainHandler().post(new DealCountUpdater(data));
    }

    @Override
    public final void onProgress(String s, int i, int i2) {

    }
}
