/*
 * A LiveData observer shared by two sites that passes each changed value and the stored function
 * to the handler kind selects.
 */
package com.alibaba.wireless.home.newb.newDetail;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;

import kotlin.jvm.functions.Function1;

// Shared observer; kind selects which handler receives the value.
public final class LiveDataObserverP implements Observer {
    public final int kind;
    public final Function1 function;

    public LiveDataObserverP(int i, Function1 function1) {
        this.kind = i;
        this.function = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Kind 0 goes to NewDListViewModel, and every other value goes to
        // ChildFragment.onReplaceCardObserved.
        switch (this.kind) {
            case 0:
                NewDListViewModel.onItemListToItem(obj, this.function);
                return;
            default:
                ChildFragment.onReplaceCardObserved(obj, this.function);
                return;
        }
    }
}
