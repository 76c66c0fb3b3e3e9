/*
 * Turns a Callable into an Observable that runs it only when subscribed, emitting its one result,
 * or its thrown exception as an error.
 */
package app.caltelix;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.annotation.apihint.Internal;

import rx.Observable;
import rx.functions.Func0;

@Internal
public final class RxDefer {

    @Internal
    public static <T> Observable<T> deferred(final Callable<T> callable) {
        // Each new subscription calls the callable again.
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                try {
                    return Observable.just(callable.call());
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        });
    }
}
