/*
 * Provides one lazily created, shared pair of executors. mainExecutor posts each runnable to a
 * Handler on the main looper. threadPool runs background tasks on at most eight threads, each
 * built by NamedThreadFactory.
 */
package app.threadpool;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor2 {
   public final Handler mainHandler = new Handler(Looper.getMainLooper());

   public final Executor mainExecutor;
   public final ThreadPoolExecutor threadPool;

   public static volatile TaskExecutor2 instance;

    public TaskExecutor2() {
        mainExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable runnable) {
              mainHandler.post(runnable);
            }
        };

      // The queue holds at most 64 tasks. While the 4 core threads are busy, tasks 5 to 68 wait
      // here, tasks 69 to 72 start extra threads up to the maximum of 8, and a 73rd concurrent
      // task is rejected by the default policy, which throws. Extra threads above the core four
      // exit after 15 seconds idle.
      LinkedBlockingQueue<Runnable> taskQueue =
              new LinkedBlockingQueue<Runnable>(64);

      final ThreadFactory threadFactory = new NamedThreadFactory();

      threadPool = new ThreadPoolExecutor(
              4, 8, 15L, TimeUnit.SECONDS, taskQueue, threadFactory);
    }

    public static TaskExecutor2 getInstance() {
       // instance is volatile so that the unlocked first check never sees a partly built object,
       // and the locked second check stops two threads from each creating one.
       if (instance == null) {
           synchronized (TaskExecutor2.class) {
               if (instance == null) {
                   instance = new TaskExecutor2();
               }
           }
       }

       return instance;
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * One counter, starting at 1, is shared by every thread this factory creates and is handed
         * to the naming call.
         */
        public final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, android.taobao.zenlarex.thread.a_2.b(count, new StringBuilder("MibeZoThreadPool-")));
        }
    }
}
