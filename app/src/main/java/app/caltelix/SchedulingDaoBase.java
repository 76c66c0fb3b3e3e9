package app.caltelix;

import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.annotation.apihint.Internal;

import rx.Observable;
import rx.Scheduler;

/**
 * Base for RxJava wrappers that subscribe on the given {@code scheduler}
 * if the scheduler is not null. If it is null, nothing is done
 * (so nothing gets executed in another thread).
 */
@Internal
public class SchedulingDaoBase {
    public final Scheduler scheduler;

    public SchedulingDaoBase() {
        scheduler = null;
    }

    @Experimental
    public SchedulingDaoBase(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final <R> Observable<R> applyScheduler(Observable<R> observable) {
        // With a null scheduler, the work runs on whichever thread subscribes, because no
        // subscribeOn is applied.
        return scheduler != null ? observable.subscribeOn(scheduler) : observable;
    }
}
