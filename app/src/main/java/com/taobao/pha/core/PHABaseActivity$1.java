/*
 * Forwards V8 worker app data to the activity's onGetAppData; the activity field must be set
 * first.
 */
package com.taobao.pha.core;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.worker.PHAV8Worker;

class PHABaseActivity$1 implements PHAV8Worker.IPHAAppDataListener {
    PHABaseActivity activity;

    @Override
    public void onGetData(JSONObject data) {
        activity.onGetAppData(data);
    }
}
