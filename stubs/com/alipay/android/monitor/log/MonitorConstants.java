// Stand-in for the payment monitor SDK class com.alipay.android.monitor.log.MonitorConstants: only the members the app calls.
// The log switch is off: no monitor log is written or sent.
package com.alipay.android.monitor.log;

public class MonitorConstants {
    public static final boolean LOG_SWITCH = false;
}
