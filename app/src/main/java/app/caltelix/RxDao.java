package app.caltelix;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Observable;
import rx.Scheduler;

/**
 * RxJava based extension of an {@link org.greenrobot.greendao.AbstractDao}. This class wraps
 * the DAO calls in deferred {@link Observable}s.
 */
@Experimental
public final class RxDao<T, K> extends SchedulingDaoBase {

    public final org.greenrobot.greendao.AbstractDao<T, K> dao;

    @Experimental
    public RxDao(final org.greenrobot.greendao.AbstractDao<T, K> dao, Scheduler scheduler) {
        super(scheduler);
        this.dao = dao;
    }

    /**
     * Load an entity by primary key.
     *
     * @param key primary key
     * @return observable emitting the loaded entity
     */
    @Experimental
    public Observable<T> load(final K key) {
        // Deferred, so dao.load runs only on subscription and again for every new subscriber. A
        // failure from the DAO arrives as onError.
        return applyScheduler(RxDefer.deferred(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return dao.load(key);
            }
        }));
    }

    /**
     * Deletes the given entity.
     *
     * @param entity entity to be deleted
     */
    @Experimental
    public Observable<Void> delete(final T entity) {
        // Nothing runs until subscription. Each subscriber deletes again.
        return applyScheduler(RxDefer.deferred(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.delete(entity);
                // Void has no instance, so completion is signalled by emitting a single null item.
                return null;
            }
        }));
    }
}
