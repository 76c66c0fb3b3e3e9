package com.alibaba.wireless.newsearch.result.view.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Lambda proxy for LiveData type Observer<T extends Any?>
 * <p/>
 * Interface definition for a callback to be invoked when the data is changed.
 */
public final class ResultCallbackObserver implements Observer {
    public final Function1 callback;

    public ResultCallbackObserver(Function1 function) {
        this.callback = function;
    }

    /**
     * callback method to be invoked when the data is changed.
     * Dispatch an observer forwarding action to the callback's corresponding lambda
     * @param obj parameter to the callback method
     */
    @Override
    public final void onChanged(Object obj) {
        // Forwarding goes through QSearchWeexFragment so the lambda sees the value as the result
        // type it expects.
        this.callback.invoke(obj);
    }
}
