package logging;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor. Work handed to execute/post/submit runs on a pool of
 * background threads, never on the calling thread; getInstance() gives the same pool with the
 * main-thread helpers that some callers use.
 */
public final class TaskExecutor2 {
    /** How long executeDelayed waits before handing the task to the pool. */
    private static final long DEFAULT_DELAY_MS = 3000L;

    private static final AtomicInteger threadCounter = new AtomicInteger(1);
    private static volatile ThreadPoolExecutor pool;
    private static volatile ScheduledExecutorService scheduler;
    private static volatile Handler mainHandler;
    private static final Instance INSTANCE = new Instance();

    private TaskExecutor2() {
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final int priority;

        NamedThreadFactory(String prefix, int priority) {
            this.prefix = prefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, prefix + threadCounter.getAndIncrement());
            thread.setPriority(priority);
            thread.setDaemon(true);
            return thread;
        }
    }

    /** The pool: 4 core threads (they end after 30 s idle), up to 16 when the queue is full. */
    public static ExecutorService executor() {
        ThreadPoolExecutor p = pool;
        if (p == null) {
            synchronized (TaskExecutor2.class) {
                p = pool;
                if (p == null) {
                    p = new ThreadPoolExecutor(4, 16, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(256),
                            new NamedThreadFactory("TaskExecutor2-", Thread.NORM_PRIORITY - 1),
                            new RejectedExecutionHandler() {
                                @Override
                                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                                    scheduler().execute(r);
                                }
                            });
                    p.allowCoreThreadTimeOut(true);
                    pool = p;
                }
            }
        }
        return p;
    }

    private static ScheduledExecutorService scheduler() {
        ScheduledExecutorService s = scheduler;
        if (s == null) {
            synchronized (TaskExecutor2.class) {
                s = scheduler;
                if (s == null) {
                    ScheduledThreadPoolExecutor stp = new ScheduledThreadPoolExecutor(1,
                            new NamedThreadFactory("TaskExecutor2-delay-", Thread.NORM_PRIORITY - 1));
                    stp.setKeepAliveTime(10L, TimeUnit.SECONDS);
                    stp.allowCoreThreadTimeOut(true);
                    s = stp;
                    scheduler = s;
                }
            }
        }
        return s;
    }

    private static Handler mainHandler() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (TaskExecutor2.class) {
                h = mainHandler;
                if (h == null) {
                    h = new Handler(Looper.getMainLooper());
                    mainHandler = h;
                }
            }
        }
        return h;
    }

    /** Creates the pool now, so the first task does not pay for it. */
    public static void initialize() {
        executor();
    }

    /** Same as initialize: callers make sure the pool exists before a burst of work. */
    public static void prepare() {
        executor();
    }

    public static void execute(Runnable task) {
        if (task != null) {
            executor().execute(task);
        }
    }

    public static void post(Runnable task) {
        execute(task);
    }

    public static void postBackground(Runnable task) {
        execute(task);
    }

    public static void executeBackground(Runnable task) {
        execute(task);
    }

    /** Short names kept by some callers for execute. */
    public static void g(Runnable task) {
        execute(task);
    }

    public static void j(Runnable task) {
        execute(task);
    }

    /** Hands a task that the pool once turned away back to it. */
    public static void resubmit(Runnable task) {
        execute(task);
    }

    /** Runs the task on the pool after a fixed delay (for work that can wait until start-up is over). */
    public static void executeDelayed(final Runnable task) {
        if (task == null) {
            return;
        }
        scheduler().schedule(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, DEFAULT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    public static Future<?> submit(Runnable task) {
        return executor().submit(task);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return executor().submit(task);
    }

    public static Instance getInstance() {
        return INSTANCE;
    }

    /** The pool seen as an object, with the main-thread helpers. */
    public static final class Instance {
        private Instance() {
        }

        public void execute(Runnable task) {
            TaskExecutor2.execute(task);
        }

        public void post(Runnable task) {
            TaskExecutor2.execute(task);
        }

        public void executeBackground(Runnable task) {
            TaskExecutor2.execute(task);
        }

        public void runOnBackground(Runnable task) {
            TaskExecutor2.execute(task);
        }

        public void runOnBackgroundThread(Runnable task) {
            TaskExecutor2.execute(task);
        }

        /** Runs ahead of queued work: on a fresh thread of maximum priority. */
        public void executeWithHighPriority(Runnable task) {
            if (task != null) {
                Thread thread = new Thread(task, "TaskExecutor2-high-" + threadCounter.getAndIncrement());
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
            }
        }

        public Future<?> submit(Runnable task) {
            return TaskExecutor2.submit(task);
        }

        public <T> Future<T> post(Callable<T> task) {
            return TaskExecutor2.submit(task);
        }

        /** Runs at once when called on the main thread, else posts to it. */
        public void runOnUiThread(Runnable task) {
            if (task == null) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mainHandler().post(task);
            }
        }

        public void runOnMainThread(Runnable task) {
            runOnUiThread(task);
        }
    }
}
