package com.alipay.android.msp.plugin.manager;

// Stand-in for the payment SDK class com.alipay.android.msp.plugin.manager.PluginManager (not served): the members that the app calls.

public class PluginManager {
    public static java.lang.Object getTransChannel() { return null; }
    public static java.lang.Object getPbChannel() { return null; }
    public static java.lang.Object getRender() { return null; }
}
