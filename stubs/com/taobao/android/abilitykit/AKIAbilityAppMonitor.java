// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKIAbilityAppMonitor. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKIAbilityAppMonitor {
    default void alarm_commitSuccess(String p0, String p1) { }
    default void alarm_commitSuccess(String p0, String p1, String p2) { }
    default void counter_commit(String p0, String p1, double p2) { }
    default void counter_commit(String p0, String p1, String p2, double p3) { }
    default void stat_begin(String p0, String p1, String p2) { }
    default void stat_commit(String p0, String p1, double p2) { }
    default void stat_end(String p0, String p1, String p2) { }
    default void alarm_commitFail(String p0, String p1, String p2, String p3) { }
    default void alarm_commitFail(String p0, String p1, String p2, String p3, String p4) { }
}
