/*
 * Bridges WindVane JS calls: an "updateInfo" action has its params string parsed as a JSON object,
 * and its bean, event, eventparams and status entries are passed as strings to
 * UpDataInfoUtil.upData. Any other action returns false, so the bridge treats it as not handled.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.runtime.netdata.UpDataInfoUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

public class UIWvApiPlugin extends AliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    public static final String UIWvApiPlugin = "UIWvApiPlugin";

    // in:{bean : xxx , event : xxx, eventparams : xxx, status:xxx}
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        // Parsing happens before the action check, so params is parsed even for actions that are
        // then refused; a missing key reaches upData as null.
        JSONObject dataJon = JSON.parseObject(params);
        if ("updateInfo".equals(action)) {
            String bean = dataJon.getString("bean");
            String event = dataJon.getString("event");
            String eventparams = dataJon.getString("eventparams");
            String status = dataJon.getString("status");
            UpDataInfoUtil.upData(bean, event, eventparams, status);
            return true;
        }
        return false;
    }
}
