/*
 * Implements the ability-kit monitoring interface with every method left empty, so alarm, counter
 * and stat reports passed to it are accepted and dropped without effect. The static block runs two
 * Dog.watch calls once, when the class is first loaded.
 */
package com.taobao.android.tbabilitykit;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKIAbilityAppMonitor;

public class TAKAbilityAppMonitorImpl implements AKIAbilityAppMonitor {

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    /**
     * Both alarm_commitSuccess overloads and both alarm_commitFail overloads do nothing, so
     * callers get no error and nothing is recorded.
     */
    @Override
    public void alarm_commitSuccess(String s, String s1) {

    }

    @Override
    public void alarm_commitSuccess(String s, String s1, String s2) {

    }

    @Override
    public void counter_commit(String s, String s1, double v) {

    }

    @Override
    public void counter_commit(String s, String s1, String s2, double v) {

    }

    @Override
    public void stat_begin(String s, String s1, String s2) {

    }

    @Override
    public void stat_commit(String s, String s1, double v) {

    }

    @Override
    public void stat_end(String s, String s1, String s2) {

    }

    @Override
    public void alarm_commitFail(String s, String s1, String s2, String s3) {

    }

    @Override
    public void alarm_commitFail(String s, String s1, String s2, String s3, String s4) {

    }
}
