/*
 * Passes app data from the worker to TabActivity.onGetAppData; tabActivity must be set before data
 * arrives.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.fastjson.JSONObject;

class TabAppDataListener implements TabWorker.IPHAAppDataListener {
    TabActivity tabActivity;
    @Override
    public void onGetData(JSONObject appData) {
        tabActivity.onGetAppData(appData);
    }
}
