/*
 * Wraps a Kotlin one-argument function as a lifecycle Observer; every onChanged value goes,
 * together with the callback, to SortAndCategoryFilterView.invokeCallbackOne with no check or
 * conversion.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class SortFilterObserver implements Observer {
    public final Function1 callback;

    public SortFilterObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object t) {
        SortAndCategoryFilterView.invokeCallbackOne(t, callback);
    }
}
