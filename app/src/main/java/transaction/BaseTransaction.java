/*
 * Base for scheduled transactions that retry until they succeed. TransactionManager calls
 * beginTransaction, then successTransaction or failTransaction depending on the commit, then
 * endTransaction, which resubmits unless the run succeeded or was cancelled. Retries back off
 * through getRetryDelay. The stored future lets callers cancel a pending run or check whether it
 * has finished.
 */
package transaction;

import com.alibaba.wireless.spacex.transaction.ITransaction;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTransaction implements ITransaction {
    public ScheduledFuture future;
    public boolean succeeded = false;
    // Set by cancelFuture so a run already in progress does not resubmit itself; setFuture clears it.
    public volatile boolean cancelled = false;

    public final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * 取消任务
     */
    public final void cancelFuture() {
        if (future == null || future.isCancelled() || future.isDone()) {
            return;
        }
        cancelled = true;
        future.cancel(false);
        future = null;
    }

    /**
     * Returns seconds and advances the counter while it is 6 or less: successive calls give 0,
     * 300, 600, 900, 1200, 1500 and 1800, after which the counter stays at 7 and each call returns
     * 1800.
     */
    public long getRetryDelay() {
        if (retryCount.get() > 6) {
            return 30 * 60;
        }
        return Math.min((5 * 60) * retryCount.getAndIncrement(), (30 * 60));
    }

    @Override
    public void beginTransaction() {
        succeeded = false;
    }

    public String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 检测当前事务是否已经结束
     */
    public final boolean isFinished() {
        // A transaction with no future, because it was never scheduled or cancelFuture cleared it,
        // counts as finished.
        return future != null ? future.isCancelled() || future.isDone() : true;
    }

    /**
     * 重新提交到事务管理器，等待下一次调度
     */
    public void removeFromManager() {
        TransactionManager.getInstance().submit(BaseTransaction.this);
    }

    @Override
    public final void endTransaction() {
        // A commit that threw still arrives here with succeeded false, set by beginTransaction, so
        // it is retried too.
        if (!succeeded && !cancelled) {
            removeFromManager();
        }
    }

    /**
     * 保存调度任务
     */
    public final void setFuture(final ScheduledFuture future) {
        this.cancelled = false;
        this.future = future;
    }

    @Override
    public final void failTransaction() {
        succeeded = false;
    }

    @Override
    public void successTransaction() {
        succeeded = true;
    }

}
