/*
 * Connects an upstream source to any number of listeners. A Pipe subscribed as an Observer
 * forwards each item into a PublishSubject, which callers reach through getObservable or
 * getFlowable. Listeners see only items sent after they subscribe. dispose cancels the upstream
 * subscriptions collected in onSubscribe but does not end the subject, because onComplete does
 * nothing and errors are only logged.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class Pipe<T> implements Observer<T>,Disposable {
    private PublishSubject<T> subject;
    private CompositeDisposable mDisposables;
    public Pipe(){
        subject = PublishSubject.create();
        mDisposables = new CompositeDisposable();
    }
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        MessageLog.e("Pipe", e);
    }

    @Override
    public void onNext(T t) {
        // An exception thrown synchronously while delivering to a listener is caught here and
        // logged, so it does not travel back into the upstream source.
        try {
            subject.onNext(t);
        }catch (Exception e){
            onError(e);
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        mDisposables.add(d);
    }

    @Override
    public final void dispose() {
        mDisposables.dispose();
    }

    public Flowable<T> getFlowable() {
        // BUFFER queues items without limit for Flowable consumers that request slowly.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    public Observable<T> getObservable() {
        return subject;
    }

    @Override
    public final boolean isDisposed() {
        return mDisposables.isDisposed();
    }
}
