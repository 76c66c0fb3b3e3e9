// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSDKManager. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSDKManager {
    public static <T> T getInstance() { return null; }
}
