/*
 * Thread pool whose keep-alive setter clamps any value above 3000 ms to exactly 3000 ms when mode
 * equals 2; in any other mode the value passes through unchanged.
 */
package app.executor2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that caps the keep-alive time at 3 seconds when running in mode 2.
 */
public final class KeepAliveThreadPool extends ThreadPoolExecutor {
    public final int mode;

    public KeepAliveThreadPool(
            int corePoolSize,
            int maximumPoolSize,
            TimeUnit unit,
            LinkedBlockingQueue<Runnable> workQueue,
            ThreadFactory tf) {
        // Keep-alive starts at 0 in the given unit, and mode is set to 1.
        super(corePoolSize, maximumPoolSize, 0, unit, workQueue, tf);
        mode = 1;
    }

    @Override
    public final void setKeepAliveTime(long time, TimeUnit unit) {
        if (this.mode == 2) {
            // The comparison is done in milliseconds so any unit works: 5 SECONDS becomes 5000 ms,
            // which exceeds 3000, so it is replaced by 3000 MILLISECONDS.
            if (unit.toMillis(time) > 3000) {
                time = 3000;
                unit = TimeUnit.MILLISECONDS;
            }
        }
        super.setKeepAliveTime(time, unit);
    }
}
