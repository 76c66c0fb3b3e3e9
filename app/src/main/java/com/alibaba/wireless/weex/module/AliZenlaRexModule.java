/*
 * Parses a JSON parameter string and forwards its "data" field with the callback id to
 * AliMtopBridge.sendMtop for this instance.
 */
package com.alibaba.wireless.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.module.stream.AliMtopBridge;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class AliZenlaRexModule extends WXModule {

    String callabck;

    @WXModuleAnno
    public void call(String param, String callback) {
        // The last callback id is kept on the module, so a later call overwrites it.
        this.callabck = callback;
        JSONObject object = JSON.parseObject(param);
        // If parsing gives null, nothing is sent and the callback is never called.
        if (object != null) {
            String className = object.getString("class");
            String mehod = object.getString("method");
            String data = object.getString("data");
            new AliMtopBridge().sendMtop(mWXSDKInstance, data, callback);
        }

    }

}
