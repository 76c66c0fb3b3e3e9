/*
 * Answers the "clientTrackInfo" action from a web page with the spm and session data that
 * CurrentPageInfoManager builds for the current page. Other actions return false without any
 * callback, and the ISurgeon in $surgeonFlag takes the call first when InstrumentAPI.support
 * accepts key "1".
 */
package com.alibaba.wireless.ut.extra.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import app.velsaro.WVCallbackUtil;

public class CurrentPageInfoGetHandler  extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params,
                           WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        if("clientTrackInfo".equals(action)){
            WVCallbackUtil.successWithMap(callback,CurrentPageInfoManager.getInstance().getPageData());
            return true;
        }
        return false;
    }

}
