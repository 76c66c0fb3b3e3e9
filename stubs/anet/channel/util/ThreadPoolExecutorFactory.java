// Stand-in for the network SDK class anet.channel.util.ThreadPoolExecutorFactory: the SDK's scheduled workers.
package anet.channel.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolExecutorFactory {
    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(1);
    private static final ScheduledExecutorService SEND = Executors.newScheduledThreadPool(1);

    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }

    public static ScheduledExecutorService getSendScheduledExecutor() {
        return SEND;
    }
}
