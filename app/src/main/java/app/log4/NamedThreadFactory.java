/*
 * Wraps another thread factory: each thread is created by it, then renamed by formatting the name
 * pattern with the next value of a counter that the caller supplies and may share.
 */
package app.log4;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicLong counter;
    public final ThreadFactory factory;
    public final String namePattern;

    public NamedThreadFactory(ThreadFactory threadFactory, String str, AtomicLong atomicLong) {
        this.factory = threadFactory;
        this.namePattern = str;
        this.counter = atomicLong;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.factory.newThread(runnable);
        String str = this.namePattern;
        if (str != null) {
            // Pattern "worker-%d" with the counter at 0 gives "worker-0", then "worker-1"; a null
            // pattern keeps the delegate's name and leaves the counter alone.
            newThread.setName(String.format(str, new Object[]{Long.valueOf(this.counter.getAndIncrement())}));
        }
        return newThread;
    }
}
