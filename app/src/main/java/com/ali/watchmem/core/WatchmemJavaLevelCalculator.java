/*
 * Maps the Java heap that can still be allocated to a memory level on each call, using byte
 * thresholds fixed when the class loads and the time since the previous call.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.logger.WatchmemLogger;

public class WatchmemJavaLevelCalculator implements IWatchmemLevelCalculator{

    private static long CRITICAL = 5 * 1024 * 1024;
    private static long DANGEROUS = 10 * 1024 * 1024;
    private static long HIGH = 20 * 1024 * 1024;

    static {
        // Thresholds are capped at 2%, 5% and 8% of the maximum heap: a 128 MiB heap gives about
        // 2.56, 6.4 and 10.24 MiB, while a 512 MiB heap keeps 5, 10 and 20 MiB.
        long max = Runtime.getRuntime().maxMemory();
        if (max > 0){
            CRITICAL = Math.min(CRITICAL, 2 * max / 100);
            DANGEROUS = Math.min(DANGEROUS, 5 * max / 100);
            HIGH = Math.min(HIGH, 8 * max / 100);
        }
    }

    /**
     * Starts at -1, so the first call sees an interval about equal to the current epoch time and
     * cannot take the quick-repeat branch.
     */
    private long mLastCalculateTime = -1;

    @Override
    public WatchmemLevel calculateLevel() {

        long currentHeapSize = currentHeapSize();

        long time = System.currentTimeMillis();
        long lastTime = mLastCalculateTime;
        mLastCalculateTime = time;

        long max = maxHeapSize();
        long left = left();
        long interval = time - lastTime;
        WatchmemLogger.i("JavaWatchmemLevelCalculator", "OutOfMemory: currentHeap:"+ currentHeapSize + "max:"+max+ "  interval:" +interval +" left:"+left);

        if (left <= 0) {
            // A non-positive reading is treated as normal.
            return WatchmemLevel.NORMAL;
        } else if (left < CRITICAL) {
            return WatchmemLevel.CRITICAL;
        } else if (left < DANGEROUS && interval < 10) {
            return WatchmemLevel.CRITICAL;
        } else if (left < DANGEROUS) {
            return WatchmemLevel.DANGEROUS;
        } else if (left < HIGH) {
            return WatchmemLevel.HIGH;
        }

        return WatchmemLevel.NORMAL;
    }

    @Override
    public long getFreeMemoryByte() {
        // Bytes that can still be allocated before the CRITICAL threshold is reached; the result
        // is negative once below it.
        return left() - CRITICAL;
    }

    private long maxHeapSize(){
        return Runtime.getRuntime().maxMemory();
    }

    private long currentHeapSize(){
        return Runtime.getRuntime().totalMemory();
    }

    private long left(){
        // Room the heap can still grow (max minus total), plus the space that is free inside the
        // current heap.
        return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();

    }
}
