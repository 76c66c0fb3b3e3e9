package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;

public class RxLifecycle {

    /**
     * Binds the given source to a lifecycle by comparing the value itself with the notified
     * lifecycle from the {@link Observable}.
     * <p>
     * Binds until the next value {@link PageLifecycle#PAGE_DESTORY}.
     *
     * @param <T>       the value type of the upstream
     * @param lifecycle the lifecycle-representing sequences
     * @return the {@link LifecycleTransformer} to be passed to <code>Observable.compose()</code>
     */
    public static <T> LifecycleTransformer<T> bindUntilDestroy(@NonNull Observable<PageLifecycle>
        lifecycle) {
        return bindUntilEvent(lifecycle, PageLifecycle.PAGE_DESTORY);
    }

    /**
     * Binds the given source to a lifecycle by comparing the value itself with the notified
     * lifecycle from the {@link Observable}.
     * <p>
     * Binds only if the Observable equals with the given notification.
     *
     * @param lifecycle   the lifecycle-representing sequences
     * @param notification the notification that unbinds the dispose()
     * @param <T>         the value type of the upstream
     * @return the {@link LifecycleTransformer} to be passed to <code>Observable.compose()</code>
     */
    public static <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Observable<PageLifecycle> lifecycle, @NonNull final PageLifecycle notification) {
        // Only the matching lifecycle value passes the filter and the others are dropped. The
        // bound stream runs until that value arrives, or forever if it never does.
        return new LifecycleTransformer<T>(lifecycle.filter(new Predicate<PageLifecycle>() {
            @Override
            public boolean test(PageLifecycle lifecycle) throws Exception {
                return lifecycle.equals(notification);
            }
        }));
    }

    public static final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

        final Observable<?> observable;

        /**
         * Any observable works here; its first emission ends the bound stream.
         */
        public LifecycleTransformer(Observable<?> lifecycle) {
            this.observable = lifecycle;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // On the first item of the filtered lifecycle, takeUntil completes the downstream and
            // disposes the upstream. A lifecycle error is passed on as an error.
            return upstream.takeUntil(observable);
        }

    }

}
