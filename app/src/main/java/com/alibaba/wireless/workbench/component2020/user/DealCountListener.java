/*
 * Handles the reply to the contract-count request sent by MyOrderComponentV10. It checks the
 * reply, then either asks the component to hide its contract title or passes the usable data to a
 * DealCountUpdater on the main thread.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;

/**
 * 获取合约数量回调
 */
public final class DealCountListener implements NetDataListener {
    public final MyOrderComponentV10 component;

    public DealCountListener(MyOrderComponentV10 component) {
        this.component = component;
    }

    @Override
    public void onDataArrive(NetResult netResult) {
        // A null or failed API result returns without calling the component, so the contract title
        // keeps whatever state it already had.
        if (netResult == null || !netResult.isApiSuccess()) {
            return;
        }
        DealListDataResponse response = (DealListDataResponse) netResult.getData();

        if (response == null || response.getData() == null || !response.getData().isSuccess()) {
            component.hideTitleDealText();
            return;
        }
        DealListData dealData = response.getData();
        // Only a model whose hasContractInfo equals the exact string "true" and that holds exactly
        // four count entries goes on. A list of three entries, or a value of "TRUE", hides the
        // title instead.
        if (dealData.getModel() == null
           || dealData.getModel().getCountModels() == null
           || !TextUtils.equals(response.getData().getModel().getHasContractInfo(), "true")
           || dealData.getModel().getCountModels().size() != 4){
            component.hideTitleDealText();
            return;
        }

        // 切换到主线程
        Handler_.getMainHandler().post(new DealCountUpdater(this, dealData));
    }

    @Override
    public void onProgress(String requestId, int hasSend, int hasReceive) {

    }
}
