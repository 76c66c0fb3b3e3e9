// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.devtool.NetworkResourceType. The engine itself is not here.
package com.taobao.android.weex_framework.devtool;

public class NetworkResourceType {
    public static Object Fetch;
}
