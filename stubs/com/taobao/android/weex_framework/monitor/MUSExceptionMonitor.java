// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.monitor.MUSExceptionMonitor. The engine itself is not here.
package com.taobao.android.weex_framework.monitor;

public class MUSExceptionMonitor {
    public static <T> T getInstance() { return null; }
}
