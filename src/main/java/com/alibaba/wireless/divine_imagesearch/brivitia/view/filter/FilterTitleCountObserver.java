/*
 * Sends an observed value to one of two callbacks by kind. Kind 0 gives a Boolean to
 * ImageQuickFilterBar.onHasSelectChanged, and every other kind gives an Integer to
 * SearchTitleView.onRowColorChanged.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

/**
 * Forwards an observed value to the view callback selected by {@code kind}.
 */
public final class FilterTitleCountObserver implements Observer {
    public final int kind;
    public final ViewGroup target;

    public FilterTitleCountObserver(int n, ViewGroup viewGroup) {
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
            // Only kind 0 has its own case, so kinds 1, 2 or -1 all reach the row-colour call
            // below.
            default: 
        }
        com.alibaba.wireless.newsearch.result.view.title.SearchTitleView.onRowColorChanged((SearchTitleView)this.target, (Integer)object);
    }
}
