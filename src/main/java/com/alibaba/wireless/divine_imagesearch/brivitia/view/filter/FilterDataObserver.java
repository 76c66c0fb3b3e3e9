/*
 * Routes each observed value to one of three view callbacks picked by kind. Kind 0 passes an
 * ImageFilterBean to ImageQuickFilterBar.onAiFilterInserted, kind 1 passes a
 * FilterStateChangedEvent to FilterBarView.onFilterStateChanged, and any other kind passes a
 * HeaderThemeOverlay to SearchTitleView.onThemeOverlayChanged. Both the value cast and the target
 * cast depend on kind, so a mismatched pair throws ClassCastException.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.filter.FilterBarView;
import com.alibaba.wireless.newsearch.result.view.filter.FilterStateChangedEvent;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

import app.header.HeaderThemeOverlay;

/**
 * Forwards an observed value to the view callback selected by {@code kind}.
 */
public final class FilterDataObserver implements Observer {
    public final int kind;
    public final ViewGroup target;

    public FilterDataObserver(int n, ViewGroup viewGroup) {
        this.kind = n;
        this.target = viewGroup;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0: {
                // Unlike the other cases, this call takes the value first and the target view
                // second.
                ImageQuickFilterBar.onAiFilterInserted((ImageFilterBean)object, (ImageQuickFilterBar)this.target);
                return;
            }
            case 1: {
                FilterBarView.onFilterStateChanged((FilterBarView)this.target, (FilterStateChangedEvent)object);
                return;
            }
            default: 
        }
        com.alibaba.wireless.newsearch.result.view.title.SearchTitleView.onThemeOverlayChanged((SearchTitleView)this.target, (HeaderThemeOverlay)object);
    }
}
