// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSDKManager. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSDKManager {
    public static <T> T getInstance() { return null; }
}
