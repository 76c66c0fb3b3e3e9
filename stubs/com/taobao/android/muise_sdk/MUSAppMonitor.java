// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSAppMonitor. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSAppMonitor {
    public static void reportAvailableDowngradeToH5(com.taobao.android.muise_sdk.MUSMonitorInfo p0) { }
}
