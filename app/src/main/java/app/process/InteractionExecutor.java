/*
 * Hands out one of three executors by the requested type. UI tasks are posted to the main looper,
 * WORKER tasks go to one background looper created on first request, and every other type runs on
 * a bounded thread pool. The worker handler is state shared between getExecutor and the worker
 * executor, and the pool sizes are computed once from the processor count.
 */
package app.process;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.extra.jsbridge.a_2;

import com.taobao.avplayer.b_2;
import com.taobao.process.interaction.utils.executor.ExecutorType;
import com.taobao.process.interaction.utils.executor.RVExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class InteractionExecutor implements RVExecutorService {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public       Handler workerHandler         = null;
    public final Executor uiExecutor     = new Executor() {
        @Override
        public final void execute(Runnable r) {
            mainHandler.post(r);
        }
    };
    public final Executor workerExecutor = new Executor() {
        @Override
        public final void execute(Runnable r) {
            // Any exception thrown while posting, including when getExecutor has not yet created
            // the worker handler, is logged and the task does not run.
            try {
                workerHandler.post(r);
            } catch (Exception e) {
                b_2.e("ExecutorImpl", "worker execute exception:", e);
            }
        }
    };
    public final ThreadPoolExecutor normalExecutor;

    /**
     * 核心线程数（会一直存活，即使没有任务执行，也不会被回收）
     */
    public static final int corePoolSize;
    /**
     * 最大线程数
     */
    public static final int maxPoolSize;
    /**
     * 线程存活时间
     */
    private static final int KEEP_ALIVE = 30;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core size is clamped to the range 2 to 4: eight processors give min(7, 4) = 4, two give
        // max(2, 1) = 2. The maximum is 2n + 1, so eight processors allow 17 threads.
        corePoolSize = Math.max(2, Math.min(availableProcessors - 1, 4));
        maxPoolSize = (2 * availableProcessors) + 1;
    }

    public InteractionExecutor() {

        // Threads beyond the core count start only once the 128-slot queue is full; once the
        // maximum is also reached, the default abort policy makes execute throw
        // RejectedExecutionException.
        normalExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, KEEP_ALIVE, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                new NormalThreadFactory());
    }

    @Override
    public final Executor getExecutor(ExecutorType executorType) {
        if (executorType == ExecutorType.UI) {
            return uiExecutor;
        } else if (executorType == ExecutorType.WORKER) {
            synchronized (this) {
                if (workerHandler == null) {
                    // The worker thread is created lazily on the first WORKER request; this check is
                    // synchronized, so concurrent first calls share a single thread.
                    HandlerThread interactionThread = a_2.a("process-interaction-worker");
                    workerHandler = new Handler(interactionThread.getLooper());
                }
            }
            return workerExecutor;
        } else {
            // Any type other than UI or WORKER, null included, falls through to the pool.
            return normalExecutor;
        }
    }
}
