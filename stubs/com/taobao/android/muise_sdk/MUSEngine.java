// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSEngine. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSEngine {
    public static void registerUINode(String p0, Class p1) { }
    public static void setUpGlobalConfig(String p0, String p1) { }
}
