// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.module.MUSModuleManager. The engine itself is not here.
package com.taobao.android.muise_sdk.module;

public class MUSModuleManager {
    public static Object callModuleMethod(com.taobao.android.muise_sdk.MUSInstance p0, String p1, String p2, Object p3, com.taobao.android.muise_sdk.bridge.NativeInvokeHelper p4) { return null; }
}
