/*
 * Holds one task's CPU time counters, ordered so that larger diffJiffy values sort first.
 */
package com.taobao.monitor.performance.cpu;

import androidx.annotation.NonNull;

/**
 * stat 实体，记录任务名name、id，以及cpu时间utime、stime、cutime、cstime。
 */
public class TaskStat implements Comparable<TaskStat> {
    public String name = "";
    public String stat = "_";
    public long id;
    public long utime = -1;
    public long stime = -1;
    public long cutime = -1;
    public long cstime = -1;
    public byte[] origin;
    public int bufferSize;
    public boolean newAddFlag = false;
    // 信息差值的中间存储状态
    public long diffJiffy = -1;

    /**
     * Descending order by diffJiffy: diffJiffy 30 against 10 returns -1, so 30 comes first.
     */
    @Override
    public int compareTo(@NonNull TaskStat another) {
        if (diffJiffy > another.diffJiffy) {
            return -1;
        } else if (diffJiffy == another.diffJiffy) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Counters default to -1, so an unfilled stat sums to -4; utime 10 and stime 5 with zero child
     * times give 15.
     */
    public long getJiffies() {
        return utime + stime + cutime + cstime;
    }
}
