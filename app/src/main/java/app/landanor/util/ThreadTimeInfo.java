/*
 * Plain holder of one thread's id, name, state and four time counters; toString prints them on one
 * line under the labels tid, state, tName, utime, stime, cutime and cstime.
 */
package app.landanor.util;

public final class ThreadTimeInfo {
    public int threadId;
    public String threadName;
    public String state;
    public long userTime;
    public long systemTime;
    public long childUserTime;
    public long childSystemTime;

    @Override
    public String toString() {
        return "[ThreadTimeInfo] tid=" + threadId
                + " state=" + state
                + " tName=" + threadName
                + " utime=" + userTime
                + " stime=" + systemTime
                + " cutime=" + childUserTime
                + " cstime=" + childSystemTime;
    }
}
