// Stand-in for the message SDK class com.taobao.message.kit.threadpool.Coordinator (outside code, not in the tree):
// runs background tasks on a shared pool and tells the subscribers added to it about each task.
package com.taobao.message.kit.threadpool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class Coordinator {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final List<CoordinatorThreadSubscriber> SUBSCRIBERS = new CopyOnWriteArrayList<>();

    public static void addThreadSubscriber(CoordinatorThreadSubscriber subscriber) {
        if (subscriber != null && !SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    public static void doBackGroundTask(final BaseRunnable runnable) {
        for (CoordinatorThreadSubscriber s : SUBSCRIBERS) {
            s.runnableInit(runnable);
        }
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                for (CoordinatorThreadSubscriber s : SUBSCRIBERS) {
                    s.beforeExecute(runnable);
                }
                runnable.run();
            }
        });
    }

    /**
     * Whether the Coordinator took over the idle timeout of this pool. It does not, so callers let
     * the pool's core threads time out themselves.
     */
    public static boolean setupTimeout(ThreadPoolExecutor executor) {
        return false;
    }
}
