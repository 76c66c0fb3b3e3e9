/*
 * Plain mutable holder for one thread's id, state, name and CPU-time counters, filled directly
 * through its public fields. Its only logic is toString, which prints every field on one labelled
 * line, showing stat as "state".
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

public class ThreadTimeInfo {
    /**
     * 线程id
     */
    public int tid;
    /**
     * 线程状态
     */
    public String stat;
    /**
     * 线程名
     */
    public String tName;

    /**
     * 线程在用户态执行的时间
     */
    public long utime;

    /**
     * 线程在内核态中执行的时间
     */
    public long stime;

    /**
     * 所有已死线程在用户态执行的时间
     */
    public long cutime;

    /**
     * 所有已死线程在内核态中执行的时间
     */
    public long cstime;

    @Override
    public String toString() {
        return "[ThreadTimeInfo] tid=" + tid
                + " state=" + stat
                + " tName=" + tName
                + " utime=" + utime
                + " stime=" + stime
                + " cutime=" + cutime
                + " cstime=" + cstime;
    }
}
