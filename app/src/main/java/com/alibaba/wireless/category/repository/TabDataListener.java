/*
 * Handles the reply to CategoryRepository.fetchTabData. If the payload string signals the feature,
 * it raises the shared CategoryPagerAdapter.pageCount to 2, then notifies the TabCallback, if any,
 * with the raw NetResult. The count only changes before the adapter marks itself initialized, so a
 * late reply leaves it alone.
 */
package com.alibaba.wireless.category.repository;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.category.repository.data.TabDataResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import logging.AppLog;
import ui.category.CategoryPagerAdapter;

public final class TabDataListener implements NetDataListener {

    private static transient ISurgeon $surgeonFlag;

    public final CategoryRepository.TabCallback tabCallback;

    public TabDataListener(CategoryRepository.TabCallback tabCallback) {
        this.tabCallback = tabCallback;
    }

    @Override
    public void onProgress(String s, int i, int i_1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i_1});
        }
    }

    @Override
    public void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        AppLog.logInfo("ListDataFetch", "onDataArrive");
        // Any exception here, such as a payload of another type failing the cast, is printed and
        // swallowed so the callback below still runs.
        try {
            if (netResult != null && netResult.getData() != null) {
                TabDataResponse response = (TabDataResponse) netResult.getData();
                String data = response.getData();
                AppLog.logInfo("ListDataFetch", "data:" + data);
                // A plain substring test, not a JSON parse: any text containing both enable and
                // true, anywhere and in any order, passes.
                if (data != null && CategoryPagerAdapter.initialized == false  && data.contains("enable") && data.contains("true")) {
                    CategoryPagerAdapter.pageCount = 2;
                }
                AppLog.logInfo("ListDataFetch", "回调");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback gets the whole NetResult, possibly null, whether or not the page count
        // changed.
        if (this.tabCallback != null) {
            this.tabCallback.onFinish(netResult);
        }
    }

}
