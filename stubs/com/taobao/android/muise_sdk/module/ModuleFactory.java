// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.module.ModuleFactory. The engine itself is not here.
package com.taobao.android.muise_sdk.module;

public interface ModuleFactory<T> {
    default T buildModule(String p0, com.taobao.android.weex_framework.MUSDKInstance p1) { return null; }
    default T buildModule(String p0, com.taobao.android.muise_sdk.MUSDKInstance p1) { return null; }
    default com.taobao.android.muise_sdk.bridge.MUSInvokable<T> getMethodInvoker(String p0) { return null; }
    default String getSyncMethods() { return null; }
    default String getMethods() { return null; }
    default String getAsyncMethods() { return null; }
}
