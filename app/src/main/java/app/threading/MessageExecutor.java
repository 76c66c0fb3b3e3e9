/*
 * Runs message computation tasks one at a time, in the order they are submitted, on a single
 * thread named message-pool-N with maximum priority. The LinkedBlockingQueue is unbounded, so
 * extra tasks wait in line instead of being rejected. MessageExecutorHolder keeps one shared
 * instance.
 */
package app.threading;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * message计算任务池
 *
 */
public final class MessageExecutor implements java.util.concurrent.Executor {

    public final ThreadPoolExecutor pool;

    public MessageExecutor() {
        // 校验线程名格式，格式错误时提前抛出
        String.format("message-pool-%d", 0);
        this.pool =
                new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                        new NamedThreadFactory(Executors.defaultThreadFactory(), "message-pool-%d", new AtomicLong(0), Thread.MAX_PRIORITY));

        // Lets even the single core thread exit after 10 idle seconds; the next task then starts a
        // new thread with the next number in its name.
        this.pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        pool.execute(command);
    }

    public static final class MessageExecutorHolder {
        public static final MessageExecutor INSTANCE = new MessageExecutor();
    }
}
