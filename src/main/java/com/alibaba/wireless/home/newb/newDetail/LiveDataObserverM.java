/*
 * One LiveData observer type serves four sites. kind picks a static handler, and the changed value
 * and the stored function are passed to it together.
 */
package com.alibaba.wireless.home.newb.newDetail;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.QuickSearchResultActivity;
import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;

import kotlin.jvm.functions.Function1;

// Shared observer; kind selects which handler receives the value.
public final class LiveDataObserverM implements Observer {
    public final int kind;
    public final Function1 function;

    public LiveDataObserverM(int i, Function1 function1) {
        this.kind = i;
        this.function = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Kinds 0 to 2 are matched exactly, and every other kind goes to
        // ChildFragment.onSearchStateObserved. This observer never uses the value itself.
        switch (this.kind) {
            case 0:
                NewDListViewModel.onItemListUpdate(obj, this.function);
                return;
            case 1:
                com.alibaba.wireless.newdetailv3.viewbinding.ListBinding.onCurrentIndexObserved(obj, this.function);
                return;
            case 2:
                QuickSearchResultActivity.onErrorObserved(obj, this.function);
                return;
            default:
                ChildFragment.onSearchStateObserved(obj, this.function);
                return;
        }
    }
}
