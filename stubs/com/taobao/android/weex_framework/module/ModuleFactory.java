// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.module.ModuleFactory. The engine itself is not here.
package com.taobao.android.weex_framework.module;

public interface ModuleFactory<T> {
    default T buildModule(String p0, com.taobao.android.weex_framework.MUSDKInstance p1) { return null; }
    default com.taobao.android.weex_framework.bridge.MUSInvokable getMethodInvoker(String p0) { return null; }
    default String getMethods() { return null; }
    default String getSyncMethods() { return null; }
    default String getAsyncMethods() { return null; }
}
