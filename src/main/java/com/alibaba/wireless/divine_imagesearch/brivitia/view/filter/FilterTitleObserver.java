/*
 * Chooses between two callbacks by kind. Kind 0 forwards a List to
 * ImageQuickFilterBar.onRightFilterListChanged, and any other kind forwards a Boolean to
 * SearchTitleView.onImmersiveBackgroundChanged.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

import java.util.List;

/**
 * Forwards an observed value to the view callback selected by {@code kind}.
 */
public final class FilterTitleObserver implements Observer {
    public final int kind;
    public final ViewGroup target;

    public FilterTitleObserver(int n, ViewGroup viewGroup) {
        this.kind = n;
        this.target = viewGroup;
    }

    /**
     * A null value passes both casts unchanged and reaches the chosen callback. A value or target
     * of the wrong type throws ClassCastException.
     */
    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0: {
                ImageQuickFilterBar.onRightFilterListChanged((ImageQuickFilterBar)this.target, (List)object);
                return;
            }
            default: 
        }
        SearchTitleView.onImmersiveBackgroundChanged((SearchTitleView)this.target, (Boolean)object);
    }
}
