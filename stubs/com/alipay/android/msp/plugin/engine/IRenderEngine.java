package com.alipay.android.msp.plugin.engine;

// Stand-in for the payment SDK's render engine that com.alipay.android.msp.plugin.manager.PluginManager.getRender() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class IRenderEngine {
    public void callRender(java.lang.String p0) { android.util.Log.d("IRenderEngine", "callRender: " + p0); }
    // The render engine's parameters sent with a request; no engine here, so none.
    public java.lang.String getEngineParams() { return ""; }
}
