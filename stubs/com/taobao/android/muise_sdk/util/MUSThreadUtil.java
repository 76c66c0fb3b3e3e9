// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSThreadUtil. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSThreadUtil {
    public static boolean isMainThread() { return false; }
}
