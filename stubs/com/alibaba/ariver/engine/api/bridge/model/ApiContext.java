// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.model.ApiContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public class ApiContext {
    public String getAppId() { return null; }
    public android.view.View getInternalView() { return null; }
    public android.app.Activity getActivity() { return null; }
    public String getPluginId() { return null; }
    public android.content.Context getAppContext() { return null; }
    public void sendEvent(String p0, com.alibaba.fastjson.JSONObject p1, Object p2) {}
    public com.alibaba.ariver.engine.api.Render getRender() { return null; }
    public void sendEvent(String p0, Object p1, Object p2) {}
    public Object callBridgeApi(com.alibaba.ariver.engine.api.bridge.model.NativeCallContext p0, Object p1, boolean p2) { return null; }
    public String getContextId() { return null; }
}
