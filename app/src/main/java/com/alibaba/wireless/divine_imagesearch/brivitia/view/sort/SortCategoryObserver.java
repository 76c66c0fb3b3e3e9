/*
 * Adapts a Kotlin one-argument function to a lifecycle Observer: every change value is passed,
 * together with the stored callback, to SortAndCategoryFilterView.invokeCallbackThree.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class SortCategoryObserver implements Observer {
    public final Function1 callback;

    public SortCategoryObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object t) {
        SortAndCategoryFilterView.invokeCallbackThree(t, callback);
    }
}
