// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.extension;

public class BridgeCallback {
    public void sendJSONResponse(com.alibaba.fastjson.JSONObject p0) {}
    public void sendJSONResponse(com.alibaba.fastjson.JSONObject p0, boolean p1) {}
    public void sendBridgeResponse(com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse p0) {}
    public void sendBridgeResponse(Object p0) {}
    public void sendBridgeResponse(Error p0) {}
}
