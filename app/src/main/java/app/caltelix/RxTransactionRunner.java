package app.caltelix;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Observable;
import rx.Scheduler;

/**
 * Runs transactions of an {@link org.greenrobot.greendao.AbstractDaoSession},
 * subscribing on the given {@link Scheduler} if one is set.
 */
@Experimental
public final class RxTransactionRunner extends SchedulingDaoBase {

    public final org.greenrobot.greendao.AbstractDaoSession database;

    public RxTransactionRunner(org.greenrobot.greendao.AbstractDaoSession database) {
        // With no scheduler, the transaction runs on the subscribing thread.
        super();
        this.database = database;
    }

    public RxTransactionRunner(org.greenrobot.greendao.AbstractDaoSession database, Scheduler scheduler) {
        super(scheduler);
        this.database = database;
    }

    /**
     * Wraps the given {@code callable} into the underlying transaction scope.
     * @param callable the called callable which will be passed to the given transaction scope
     * @param <T> the return type
     * @return an observable holding the result or exception of the callable
     */
    @Experimental
    public <T> Observable<T> call(final Callable<T> callable) {
        // The transaction opens only when something subscribes, and a fresh one opens per
        // subscriber.
        return applyScheduler(RxDefer.deferred(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // An exception thrown by the callable leaves callInTx and is turned into onError
                // by RxDefer.
                return database.callInTx(callable);
            }
        }));
    }

}
