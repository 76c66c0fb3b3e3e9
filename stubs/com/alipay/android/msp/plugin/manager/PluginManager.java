package com.alipay.android.msp.plugin.manager;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.manager.PluginManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PluginManager {
    public static java.lang.Object getTransChannel() { return null; }
    public static java.lang.Object getPbChannel() { return null; }
    public static com.alipay.android.msp.plugin.engine.IRenderEngine getRender() { return new com.alipay.android.msp.plugin.engine.IRenderEngine(); }
}
