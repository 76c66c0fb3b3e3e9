// Stand-in for the Dinamic (first-generation template) SDK interface DinamicAppMonitor: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public interface DinamicAppMonitor {
    default void alarm_commitFail(String arg0, String arg1, String arg2, String arg3, String arg4) { }
    default void alarm_commitSuccess(String arg0, String arg1, String arg2) { }
}
