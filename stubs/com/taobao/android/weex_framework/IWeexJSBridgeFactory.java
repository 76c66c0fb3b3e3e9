// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.IWeexJSBridgeFactory. The engine itself is not here.
package com.taobao.android.weex_framework;

public class IWeexJSBridgeFactory {
    public com.taobao.android.weex_framework.IWeexJSBridge create(java.util.Map p0, com.taobao.android.weex_framework.MUSInstance p1) { return null; }
}
