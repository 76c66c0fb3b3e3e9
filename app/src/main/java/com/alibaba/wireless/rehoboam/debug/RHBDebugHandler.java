/*
 * Answers the getProtocol bridge action with the runtime's origin config as JSON, once the base
 * plugin's checks pass.
 */
package com.alibaba.wireless.rehoboam.debug;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

public class RHBDebugHandler extends BaseAliWvApiPlugin {

    /**
     * Returns false only when the base class rejects the call; params is checked for emptiness but
     * never read, and other actions return true with no callback.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!super.execute(action, params, callback)) {
            return false;
        }

        if ("getProtocol".equals(action) && !TextUtils.isEmpty(params)) {
            HashMap<String, String> map = new HashMap();
            map.put("protocol", JSON.toJSONString(RunTimeManager.getInstance().getOriginConfig()));
            WVCallbackUtil.sendResult(callback, map);
        }
        return true;
    }
}
