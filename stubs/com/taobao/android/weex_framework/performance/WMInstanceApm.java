// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.performance.WMInstanceApm. The engine itself is not here.
package com.taobao.android.weex_framework.performance;

public class WMInstanceApm {
    public <T> T getIWMApmMonitorAdapter() { return null; }
}
