/*
 * Wraps another ThreadFactory and renames and reprioritizes each thread it creates. A null pattern
 * keeps the delegate's name, and a null priority keeps the delegate's priority.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory delegate;

    public final String namePattern;

    public final AtomicLong counter;

    public final Integer priority;

    public NamedThreadFactory(ThreadFactory delegate, String namePattern, AtomicLong counter, Integer priority) {
        this.delegate = delegate;
        this.namePattern = namePattern;
        this.counter = counter;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        final Thread thread = delegate.newThread(runnable);
        if (null != namePattern) {
            // The current counter value is formatted into the name before the counter is
            // incremented, so with "io-pool-%d" and a counter starting at 0 the threads are
            // io-pool-0, io-pool-1 and onward.
            thread.setName(String.format(namePattern, counter.getAndIncrement()));
        }
        if (null != priority) {
            // setPriority throws for values outside Thread.MIN_PRIORITY to Thread.MAX_PRIORITY.
            thread.setPriority(priority);
        }
        return thread;
    }
}
