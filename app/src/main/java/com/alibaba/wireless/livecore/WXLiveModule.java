/*
 * Weex module exposing one JS method, run on the UI thread, that passes {"id": instance id} of its
 * Weex instance to the callback; a null callback is ignored.
 */
package com.alibaba.wireless.livecore;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXLiveModule extends WXModule {

    @JSMethod(uiThread = true)
    public void getInstanceId(final JSCallback callback) {
        if (callback != null) {
            JSONObject idTemp = new JSONObject();
            idTemp.put("id", mWXSDKInstance.getInstanceId());
            callback.invoke(idTemp);
        }
    }

}
