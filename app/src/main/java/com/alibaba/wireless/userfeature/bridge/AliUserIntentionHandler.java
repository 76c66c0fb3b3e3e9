/*
 * Serves a WebView bridge call: for the "getSessionId" action it reads the current id from
 * SessionTrackManager and sends it back through the callback as a one-entry map under "sessionId".
 * Any other action gets no reply.
 */
package com.alibaba.wireless.userfeature.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

public class AliUserIntentionHandler extends AliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.zenlarex.AliWvApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When a dispatch is registered for key "1", its Boolean result is returned and the
        // session lookup below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        if ("getSessionId".equals(action)) {
            HashMap hashMap = new HashMap();
            hashMap.put("sessionId", SessionTrackManager.getInstance().getSessionId());
            WVCallbackUtil.sendResult(callback, hashMap);
        }
        return false;
    }
}
