// Stand-in for the Dinamic (first-generation template) SDK interface DinamicAppMonitor: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public interface DinamicAppMonitor {
    void alarm_commitFail(String str, String str2, String str3, String str4);
    void alarm_commitSuccess(String str, String str2);
    void counter_commit(String str, String str2, double d);
    void counter_commit(String str, String str2, String str3, double d);
    default void alarm_commitFail(String arg0, String arg1, String arg2, String arg3, String arg4) { }
    default void alarm_commitSuccess(String arg0, String arg1, String arg2) { }
    void stat_begin(String str, String str2, String str3);
    void stat_commit(String str, String str2, double d);
    void stat_end(String str, String str2, String str3);
}
