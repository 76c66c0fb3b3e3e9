package com.alibaba.wireless.newsearch.result.view.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Lambda proxy for LiveData type Observer<T extends Any?>
 * <p/>
 * Interface definition for a callback to be invoked when the data is changed.
 */
public final class StateCallbackObserver implements Observer {
    public final Function1 callback;

    public StateCallbackObserver(Function1 function) {
        this.callback = function;
    }

    /**
     * callback method to be invoked when the data is changed.
     * Dispatch an observer forwarding action to the callback's corresponding lambda
     * @param obj parameter to the callback method
     */
    @Override
    public final void onChanged(Object obj) {
        // Unlike the result observer, state changes go through forwardToListener.
        this.callback.invoke(obj);
    }
}
