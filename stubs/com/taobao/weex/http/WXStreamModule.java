// Stand-in for the Weex SDK class com.taobao.weex.http.WXStreamModule. The engine itself is not here.
package com.taobao.weex.http;

public class WXStreamModule extends com.taobao.weex.common.WXModule {
    public Object mWXSDKInstance;
    public void sendHttp(com.alibaba.fastjson.JSONObject p0, String p1) { }
}
