// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKIAbilityAppMonitor. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKIAbilityAppMonitor {
    void alarm_commitSuccess(String p0, String p1);
    void alarm_commitSuccess(String p0, String p1, String p2);
    void counter_commit(String p0, String p1, double p2);
    void counter_commit(String p0, String p1, String p2, double p3);
    void stat_begin(String p0, String p1, String p2);
    void stat_commit(String p0, String p1, double p2);
    void stat_end(String p0, String p1, String p2);
    void alarm_commitFail(String p0, String p1, String p2, String p3);
    void alarm_commitFail(String p0, String p1, String p2, String p3, String p4);
}
