// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor. The engine itself is not here.
package com.taobao.android.muise_sdk.monitor;

public class MUSExceptionMonitor {
    public static <T> T getInstance() { return null; }
}
