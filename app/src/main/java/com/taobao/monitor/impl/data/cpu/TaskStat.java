/*
 * Holds one task's CPU time counters and state, sums them into a jiffy total, and orders tasks so
 * those with the largest diffJiffy sort first.
 */
package com.taobao.monitor.impl.data.cpu;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;

public class TaskStat implements Comparable<TaskStat> {
    public int id;
    // 进程名
    public String name = "";
    // 状态
    public String stat = "_";
    // cpu用户态
    public long utime = -1;
    // cpu内核态
    public long stime = -1;
    // 子进程cpu用户态
    public long cutime = -1;
    // 子进程cpu内核态
    public long cstime = -1;

    public boolean newAddFlag = false;

    // 记录一段时间的差
    public long diffJiffy = -1;

    static {
        Dog.watch(523, "com.taobao.android:applicationmonitor_impl");
    }

    public long getJiffies() {
        // Adds all four counters; while they are unset, each is -1, so the total is -4.
        return utime + stime + cutime + cstime;
    }

    @Override
    public int compareTo(@NonNull TaskStat o) {
        // The comparison is reversed so that sorting puts the larger diffJiffy first, e.g. 30
        // before 10.
        if (this.diffJiffy > o.diffJiffy) {
            return -1;
        } else if (this.diffJiffy == o.diffJiffy) {
            return 0;
        } else {
            return 1;
        }
    }
}
