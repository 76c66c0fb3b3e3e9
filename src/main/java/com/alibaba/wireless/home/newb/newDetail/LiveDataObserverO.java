/*
 * A LiveData observer shared by three sites. kind picks a static handler, which gets the changed
 * value together with the stored function.
 */
package com.alibaba.wireless.home.newb.newDetail;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newdetailv3.viewbinding.LoadingSkeletonBinding;
import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;

import kotlin.jvm.functions.Function1;

// Shared observer; kind selects which handler receives the value.
public final class LiveDataObserverO implements Observer {
    public final int kind;
    public final Function1 function;

    public LiveDataObserverO(int i, Function1 function1) {
        this.kind = i;
        this.function = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Only kinds 0 and 1 are matched; any other value goes to
        // ChildFragment.onThemeProgressObserved.
        switch (this.kind) {
            case 0:
                NewDListViewModel.onCurrentIndexToItem(obj, this.function);
                return;
            case 1:
                LoadingSkeletonBinding.onDispatchValue(obj, this.function);
                return;
            default:
                ChildFragment.onThemeProgressObserved(obj, this.function);
                return;
        }
    }
}
