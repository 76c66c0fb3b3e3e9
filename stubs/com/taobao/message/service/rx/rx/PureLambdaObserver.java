// Stand-in for the message SDK class com.taobao.message.service.rx.rx.PureLambdaObserver (outside code, not in the tree):
// an Observer made of four callbacks (next, error, complete, subscribe), like RxJava's LambdaObserver.
package com.taobao.message.service.rx.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class PureLambdaObserver<T> implements Observer<T> {
    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;
    private final Consumer<? super Disposable> onSubscribe;

    public PureLambdaObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
                              Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        try {
            onSubscribe.accept(d);
        } catch (Exception e) {
            d.dispose();
            onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        try {
            onError.accept(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            onComplete.run();
        } catch (Exception e) {
            onError(e);
        }
    }
}
