/*
 * Runs IO tasks on an unbounded pool. The SynchronousQueue holds no tasks, so each execute either
 * reuses an idle thread or starts a new one. Threads idle for 60 seconds exit. Threads are named
 * io-pool-0, io-pool-1 and onward, and IoExecutorHolder keeps one shared instance.
 */
package app.threading;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * io池
 *
 */
public final class IoExecutor implements java.util.concurrent.Executor {

    public final ThreadPoolExecutor pool;

    public IoExecutor() {
        // 校验线程名格式，格式错误时提前抛出
        String.format("io-pool-%d", 0);
        this.pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(Executors.defaultThreadFactory(), "io-pool-%d", new AtomicLong(0), null));
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        pool.execute(command);
    }

    public static final class IoExecutorHolder {
        public static final IoExecutor INSTANCE = new IoExecutor();
    }
}
