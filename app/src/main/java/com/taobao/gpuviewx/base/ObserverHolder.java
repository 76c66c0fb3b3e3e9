/*
 * Generic observer set that pushes a value to each registered observer when trigger is called.
 * Every method locks on the holder, and the latest value is stored but not replayed to observers
 * added later.
 */
package com.taobao.gpuviewx.base;

import com.taobao.gpuviewx.base.operate.IObserver;

import java.util.HashSet;

public final class ObserverHolder<T> {

    private final HashSet<IObserver<T>> mObservers = new HashSet<>();
    private T mTarget;

    public final synchronized void trigger(T t) {
        mTarget = t;

        for (IObserver<T> observer : mObservers) {
            observer.observe(mTarget);
        }
    }

    public final synchronized void addObserver(IObserver<T> observer) {
        mObservers.add(observer);
    }

    public final synchronized void removeObserver(IObserver<T> observer) {
        mObservers.remove(observer);
    }
}
