/*
 * Adapts one androidx Observer to three view callbacks, chosen by the kind fixed at construction.
 * Kind 0 calls ImageQuickFilterBar.onHasSelectChanged with a Boolean, kind 1 calls
 * FilterBarView.onSnFilterListChanged with a List, and any other kind calls
 * SearchTitleView.onAiSummaryChanged with a Boolean.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.filter.FilterBarView;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

import java.util.List;

/**
 * Forwards an observed value to the view callback selected by {@code kind}.
 */
public final class FilterBarTitleObserver implements Observer {
    public final int kind;
    public final ViewGroup target;

    /**
     * kind and the view's class must agree, since onChanged casts target to match kind and throws
     * ClassCastException on a mismatch.
     */
    public FilterBarTitleObserver(int n, ViewGroup viewGroup) {
        this.kind = n;
        this.target = viewGroup;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0: {
                ImageQuickFilterBar.onHasSelectChanged((ImageQuickFilterBar)this.target, (Boolean)object);
                return;
            }
            case 1: {
                FilterBarView.onSnFilterListChanged((FilterBarView)this.target, (List)object);
                return;
            }
            default: 
        }
        SearchTitleView.onAiSummaryChanged((SearchTitleView)this.target, (Boolean)object);
    }
}
