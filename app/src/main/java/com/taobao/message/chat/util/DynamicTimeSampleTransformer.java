/*
 * Throttles a stream: the first item passes at once, later items within a time window collapse to
 * the latest one, and that latest item is emitted when the window ends, which opens a new window.
 * The window state (the open flag and the pending item) lives on the transformer instance and is
 * guarded by synchronizing on it, so every stream built by one instance shares it. Timers from
 * Observable.timer fire on RxJava's computation scheduler, so delayed emissions come from that
 * thread.
 */
package com.taobao.message.chat.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class DynamicTimeSampleTransformer<T> implements ObservableTransformer<T, T> {
    private long mDefaultTimeSpan;
    private Function<Void,Long> mTimeFunc;
    private volatile boolean mWindowOpen = false;

    public DynamicTimeSampleTransformer(long mDefaultTimeSpan) {
        this.mTimeFunc = null;
        this.mDefaultTimeSpan = mDefaultTimeSpan;
    }

    private volatile T mNextObject;

    /**
     * The window length in ms is the supplier's value if a supplier was given and it returns
     * without throwing, otherwise the default. It is then raised to at least 100, so a default of
     * 50 with no supplier gives 100.
     */
    public long getTimeSpan(){
        long timeSpan = mDefaultTimeSpan;
        if (mTimeFunc != null){
            try {
                // The supplier is called with null once per window, so the length can change
                // between windows.
                timeSpan = mTimeFunc.apply(null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(timeSpan < 100){
            timeSpan = 100;
        }
        return timeSpan;
    }

    public DynamicTimeSampleTransformer(Function<Void,Long> mTimeFunc, long mDefaultTimeSpan) {
        this.mTimeFunc = mTimeFunc;
        this.mDefaultTimeSpan = mDefaultTimeSpan;
    }

    @Override
    public ObservableSource<T> apply(final Observable<T> upstream) {

        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                upstream.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        emitter.setDisposable(disposable);
                    }

                    @Override
                    public void onNext(T item) {
                        synchronized (DynamicTimeSampleTransformer.this){
                            // Inside an open window the item only replaces the pending one. For a
                            // span of 300 and items at 0, 100 and 200 ms, the first is emitted at
                            // 0, the third at 300, and the second never.
                            if(mWindowOpen){
                                mNextObject = item;
                            }else{
                                // Opening a window clears any stale pending item, starts the
                                // window's timer, then emits this item straight away.
                                mNextObject = null;
                                mWindowOpen = true;
                                Observable.timer(getTimeSpan(),TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        postNextDataAndNewBuffer();
                                    }
                                });
                                emitter.onNext(item);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pending item is flushed before the terminal event, so the last
                        // throttled value is not lost.
                        postNextData();
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        postNextData();
                        emitter.onComplete();
                    }

                    private void postNextData(){
                        synchronized (DynamicTimeSampleTransformer.this){
                            if(!emitter.isDisposed()){
                                if(mNextObject != null){
                                    emitter.onNext(mNextObject);
                                }
                                mNextObject = null;
                                mWindowOpen = false;
                            }
                        }

                    }

                    // Called when a window timer fires. A pending item is emitted and a new window
                    // with its own timer begins; with nothing pending the window closes, so the
                    // next item passes immediately.
                    private void postNextDataAndNewBuffer(){
                        synchronized (DynamicTimeSampleTransformer.this){
                            if(!emitter.isDisposed()){
                                if(mNextObject != null){
                                    Observable.timer(getTimeSpan(),TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            postNextDataAndNewBuffer();
                                        }
                                    });
                                    System.out.println("open new Window");
                                    emitter.onNext(mNextObject);
                                    mNextObject = null;
                                    mWindowOpen = true;
                                }else{
                                    mNextObject = null;
                                    mWindowOpen = false;
                                }
                            }

                        }

                    }

                });
            }
        });
    }
}
