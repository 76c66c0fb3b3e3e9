/*
 * Forwards an observed List to one of two views held as a FrameLayout, chosen by kind. Kind 0
 * calls ImageQuickFilterBar.onSnFilterListChanged, and any other kind calls
 * FilterBarView.onRightFilterListChanged.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.filter.FilterBarView;

import java.util.List;

/**
 * Forwards an observed value to the view callback selected by {@code kind}.
 */
public final class FrameFilterObserver implements Observer {
    public final int kind;
    public final FrameLayout target;

    public FrameFilterObserver(int n, FrameLayout frameLayout) {
        this.kind = n;
        this.target = frameLayout;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0: {
                ImageQuickFilterBar.onSnFilterListChanged((ImageQuickFilterBar)this.target, (List)object);
                return;
            }
            default: 
        }
        // Reached for every kind except 0. target must then be a FilterBarView, or the cast throws
        // ClassCastException.
        FilterBarView.onRightFilterListChanged((FilterBarView)this.target, (List)object);
    }
}
