/*
 * Holds the limits for a size-bounded cache kept in time windows: 1 MB, 10 minutes of age and a
 * 1-minute step. It also holds the list of UnitWindowLog windows and their running total. clear
 * empties both together while holding the windows lock.
 */
package app.window;

import java.util.LinkedList;

public final class SlidingWindowCache {

    /**
     * 允许的数据大小
     */
    public final long maxBytes;

    /**
     * 缓存数据的最大保存时间 （10分钟）
     */
    public final long maxAgeMillis;

    /**
     * 最小间隔 1分钟
     */
    public final long minIntervalMillis;

    /**
     * clear changes both this list and totalSize while holding this list's monitor.
     */
    public final LinkedList<UnitWindowLog> windows = new LinkedList<UnitWindowLog>();
    /**
     * 当前窗口的大小值
     */
    public int totalSize;

    public SlidingWindowCache() {
        // 1MB
        this.maxBytes = 1 * 1024 * 1024;
        // 缓存保存 10分钟
        this.maxAgeMillis = 10 * 60 * 1000;
        // 间隔时间 1分钟
        this.minIntervalMillis = 1000 * 60;
    }

    public void clear() {
        synchronized (windows) {
            windows.clear();
            totalSize = 0;
        }
    }

}
