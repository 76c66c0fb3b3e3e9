/*
 * Wraps an IObserver so that at most one terminal event, completion or error, reaches it, and no
 * onNext follows that event.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

public class StandardObserver<T> implements IObserver<T> {

    private IObserver<T> mObserver;
    /**
     * Set by the first onComplete or onError; onNext never sets it.
     */
    private boolean isTerminal = false; //是否为终止事件

    public StandardObserver(IObserver<T> observer) {
        this.mObserver = observer;
    }

    @Override
    public synchronized void onComplete() {
        // Example: onError then onComplete delivers only the error.
        if (mObserver != null && !isTerminal) {
            isTerminal = true;
            mObserver.onComplete();
        }
    }

    @Override
    public synchronized void onError(CallException exception) {
        if (mObserver != null && !isTerminal) {
            isTerminal = true;
            mObserver.onError(exception);
        }
    }

    @Override
    public synchronized void onNext(T t) {
        // The methods share one lock, so a terminal call on another thread cannot slip in while a
        // value is being delivered.
        if (mObserver != null && !isTerminal) {
            mObserver.onNext(t);
        }
    }


    /**
     * Static factory equivalent to the constructor.
     */
    public static <R> StandardObserver<R> obtain(IObserver<R> observer){
        return new StandardObserver<>(observer);
    }

    public boolean isTerminal() {
        return isTerminal;
    }
}
