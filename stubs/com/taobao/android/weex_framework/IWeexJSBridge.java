// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.IWeexJSBridge. The engine itself is not here.
package com.taobao.android.weex_framework;

public class IWeexJSBridge {
    public void callAsync(String p0, String p1, String p2, Object p3, com.taobao.android.weex_framework.MUSValue p4, com.taobao.android.weex_framework.bridge.MUSCallback p5, com.taobao.android.weex_framework.bridge.MUSCallback p6, com.taobao.android.weex_framework.bridge.MUSCallback p7) { }
}
