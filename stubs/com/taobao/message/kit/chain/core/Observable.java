// Stand-in for the message SDK class com.taobao.message.kit.chain.core.Observable (outside code, not in the tree):
// the SDK's small push stream for its node chains. Nothing runs until subscribe; then the OnSubscribe given to
// create is called with the subscriber, on the subscribing thread. flatMap runs each value through a function
// that gives an inner stream and passes on what the inner streams give, ending when the outer stream and all
// inner ones have ended; onErrorResumeNext replaces a failure with the stream that its function gives. After
// an end or a failure nothing more is passed on.
package com.taobao.message.kit.chain.core;

import com.taobao.message.kit.chain.core.functions.Func1;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Observable<T> {

    private final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe);
    }

    public Subscription subscribe(Subscriber<? super T> subscriber) {
        try {
            onSubscribe.call(subscriber);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
        return subscriber;
    }

    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        final Observable<T> source = this;
        return create(new OnSubscribe<R>() {
            @Override
            public void call(final Subscriber<? super R> child) {
                // One for the outer stream, one more for each inner stream not yet ended.
                final AtomicInteger active = new AtomicInteger(1);
                final AtomicBoolean done = new AtomicBoolean(false);
                final Subscriber<R> inner = new Subscriber<R>() {
                    @Override
                    public void onNext(R value) {
                        if (!done.get()) {
                            synchronized (child) {
                                child.onNext(value);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (active.decrementAndGet() == 0 && done.compareAndSet(false, true)) {
                            child.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (done.compareAndSet(false, true)) {
                            child.onError(error);
                        }
                    }
                };
                source.subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T value) {
                        if (done.get()) {
                            return;
                        }
                        Observable<? extends R> next;
                        try {
                            next = func.call(value);
                        } catch (Throwable e) {
                            inner.onError(e);
                            return;
                        }
                        active.incrementAndGet();
                        next.subscribe(forward(inner));
                    }

                    @Override
                    public void onCompleted() {
                        inner.onCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        inner.onError(error);
                    }
                });
            }
        });
    }

    public Observable<T> onErrorResumeNext(final Func1<? super Throwable, ? extends Observable<? extends T>> resumeFunction) {
        final Observable<T> source = this;
        return create(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> child) {
                source.subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(T value) {
                        child.onNext(value);
                    }

                    @Override
                    public void onCompleted() {
                        child.onCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Observable<? extends T> resume;
                        try {
                            resume = resumeFunction.call(error);
                        } catch (Throwable e) {
                            child.onError(e);
                            return;
                        }
                        resume.subscribe(forward(child));
                    }
                });
            }
        });
    }

    // A subscriber of a narrower stream that passes everything on to the given one.
    private static <R> Subscriber<R> forward(final Subscriber<? super R> target) {
        return new Subscriber<R>() {
            @Override
            public void onNext(R value) {
                target.onNext(value);
            }

            @Override
            public void onCompleted() {
                target.onCompleted();
            }

            @Override
            public void onError(Throwable error) {
                target.onError(error);
            }
        };
    }
}
