/*
 * Works like Pipe but backs the stream with a serialized ReplaySubject, so a listener that
 * subscribes late first receives earlier items. The no-argument constructor replays every item
 * ever sent and keeps all of them in memory. The capacity constructor keeps only the latest
 * capacity items. dispose cancels the upstream subscriptions collected in onSubscribe, while the
 * subject itself is never completed.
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
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class StickyPipe<T> implements Observer<T> ,Disposable {
    private Subject<T> subject;

    private CompositeDisposable mDisposables;
    public StickyPipe(){
        // toSerialized lets onNext be called from several threads without overlapping deliveries.
        subject = ReplaySubject.<T>create().toSerialized();
        mDisposables = new CompositeDisposable();
    }

    public StickyPipe(int capacity){
        // With capacity 2 and items a, b and c sent, a new subscriber first receives b and c, then
        // any later items.
        subject = ReplaySubject.<T>createWithSize(capacity).toSerialized();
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
        try {
            // An exception thrown synchronously while delivering to a listener is caught and
            // logged under the "Pipe" tag instead of reaching the upstream source.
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
