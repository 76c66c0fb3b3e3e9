// Stand-in for the Weex SDK class com.taobao.weex.bridge.JSCallback. The engine itself is not here.
package com.taobao.weex.bridge;

public class JSCallback {
    public <T> T invoke(Object p0) { return null; }
    public void invokeAndKeepAlive(com.alibaba.fastjson.JSONObject p0) { }
}
