/*
 * Process-wide scheduler that runs transactions on a single background thread after a delay in
 * seconds. Transactions are keyed by getName, which is the simple class name by default. A new
 * submission is skipped while a same-named one is still pending and unfinished. Each run removes
 * its own entry and then drives begin, commit, success or fail, and end. endTransaction can
 * resubmit through submit, which takes its delay from getRetryDelay.
 */
package transaction;

import android.os.Process;

import androidx.annotation.NonNull;

import app.logging.LogBridge;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class TransactionManager {
    public static final TransactionManager INSTANCE = new TransactionManager();

    public final ConcurrentHashMap pendingTransactions = new ConcurrentHashMap();

    /**
     * 创建一个定时调度线程池
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new TransactionThreadFactory());

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    public final void submit(BaseTransaction baseTransaction) {
        if (baseTransaction == null) {
            return;
        }

        // The first submit of a fresh transaction gets delay 0, so it runs as soon as the executor
        // thread is free.
        scheduleTransaction(baseTransaction, baseTransaction.getRetryDelay());
    }

    public final synchronized void scheduleTransaction(final BaseTransaction transaction, long delay) {
        if (transaction == null) {
            return;
        }

        // 通过 Transaction 的 name 获取任务
        BaseTransaction exist = (BaseTransaction) pendingTransactions.get(
                transaction.getName());
        // 如果同名 Transaction 存在且未完成，跳过此次提交
        if (exist != null && !exist.isFinished()) {
            LogBridge.logInfo("spacex.Transaction", "skipTransaction->" + transaction.getName());
            return;
        }

        pendingTransactions.put(transaction.getName(), transaction);

        transaction.setFuture(executor.schedule(new Runnable() {
            @Override
            public final void run() {
                BaseTransaction transaction1 = transaction;

                try {
                    // The entry is removed before the commit so that a resubmission from
                    // endTransaction in this same run is not skipped as a duplicate of the
                    // still-running future.
                    pendingTransactions.remove(transaction1.getName());
                    transaction1.beginTransaction();
                    if (transaction1.commitTransaction()) {
                        transaction1.successTransaction();
                    } else {
                        transaction1.failTransaction();
                    }
                } catch (Throwable ignored) {
                }
                // Reached even after an exception from begin or commit, which is swallowed, so
                // endTransaction still decides whether to retry.
                transaction1.endTransaction();
            }

        }, delay, TimeUnit.SECONDS));

        LogBridge.logInfo("spacex.Transaction", "submitTransaction->" + transaction.getName());

    }

    /**
     * 创建一个新的Thread
     */
    public static final class TransactionThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(@NonNull Runnable runnable) {
            // The thread lowers its own priority to Android's background level before running the
            // executor's worker loop.
            return new Thread(runnable, "SpaceX Transaction Thread") {

                @Override
                public final void run() {
                    // 设置线程优先级为后台线程
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                    // 执行任务
                    super.run();
                }
            };
        }
    }
}
