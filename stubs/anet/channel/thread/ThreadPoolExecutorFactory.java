// Stand-in for the network SDK class anet.channel.thread.ThreadPoolExecutorFactory: the SDK's scheduled worker.
package anet.channel.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {
    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(1);

    public static Future<?> submitScheduledTask(Runnable runnable) {
        return SCHEDULED.submit(runnable);
    }

    public static Future<?> submitScheduledTask(Runnable runnable, long delay, TimeUnit unit) {
        return SCHEDULED.schedule(runnable, delay, unit);
    }
}
