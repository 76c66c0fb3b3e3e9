// Stand-in for the outside class Observable (rx, not served): RxJava 1: the members that the app calls.
// A cold source of values: nothing runs until subscribe(); then each value goes down the chain (flatMap ...).
// Schedulers are recorded but not switched to: the work runs on the subscribing thread. An error that reaches
// subscribe() with no one to take it is logged.
package rx;

import android.util.Log;

import rx.functions.Func0;
import rx.functions.Func1;

public class Observable<T> {
    /** What a subscriber is told: each value, then the end, or an error. */
    interface Receiver<T> {
        void onNext(T value);

        void onError(Throwable error);

        void onCompleted();
    }

    interface Source<T> {
        void subscribe(Receiver<? super T> receiver);
    }

    private final Source<T> source;
    private final Scheduler scheduler;

    Observable(Source<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    /** Calls the factory at each subscription and subscribes to the Observable it makes. */
    public static <T> Observable<T> defer(final Func0<Observable<T>> observableFactory) {
        return new Observable<T>(new Source<T>() {
            @Override
            public void subscribe(Receiver<? super T> receiver) {
                Observable<T> made;
                try {
                    made = observableFactory.call();
                } catch (Throwable t) {
                    receiver.onError(t);
                    return;
                }
                made.source.subscribe(receiver);
            }
        }, null);
    }

    public static <T> Observable<T> error(final Throwable throwable) {
        return new Observable<T>(new Source<T>() {
            @Override
            public void subscribe(Receiver<? super T> receiver) {
                receiver.onError(throwable);
            }
        }, null);
    }

    public static <T> Observable<T> just(final T item) {
        return new Observable<T>(new Source<T>() {
            @Override
            public void subscribe(Receiver<? super T> receiver) {
                receiver.onNext(item);
                receiver.onCompleted();
            }
        }, null);
    }

    public Observable<T> subscribeOn(Scheduler a0) {
        return new Observable<T>(source, a0);
    }

    public Observable<T> observeOn(Scheduler a0) {
        return new Observable<T>(source, a0);
    }

    /** Each value becomes an Observable whose values are passed on; the end comes when the source ends. */
    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> mapper) {
        return new Observable<R>(new Source<R>() {
            @Override
            public void subscribe(final Receiver<? super R> receiver) {
                source.subscribe(new Receiver<T>() {
                    @Override
                    public void onNext(T value) {
                        Observable<? extends R> inner;
                        try {
                            inner = mapper.call(value);
                        } catch (Throwable t) {
                            receiver.onError(t);
                            return;
                        }
                        subscribeInner(inner, receiver);
                    }

                    @Override
                    public void onError(Throwable error) {
                        receiver.onError(error);
                    }

                    @Override
                    public void onCompleted() {
                        receiver.onCompleted();
                    }
                });
            }
        }, scheduler);
    }

    private static <R> void subscribeInner(Observable<? extends R> inner, final Receiver<? super R> receiver) {
        if (inner == null) {
            return;
        }
        subscribeValues(inner, receiver);
    }

    private static <V> void subscribeValues(Observable<V> inner, final Receiver<? super V> receiver) {
        inner.source.subscribe(new Receiver<V>() {
            @Override
            public void onNext(V value) {
                receiver.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                receiver.onError(error);
            }

            @Override
            public void onCompleted() {
                // the outer source's end ends the whole
            }
        });
    }

    /** Runs the chain, dropping its values. */
    public void subscribe() {
        source.subscribe(new Receiver<T>() {
            @Override
            public void onNext(T value) {
            }

            @Override
            public void onError(Throwable error) {
                Log.e("rx.Observable", "error with no subscriber to take it", error);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
