/*
 * Forwards each click on a view to HaoHuoTabsAdapter.dispatchItemClick, passing the adapter held
 * in target, the position fixed at construction and the clicked view.
 */
package com.alibaba.wireless.divine_imagesearch.ai.view;

import android.view.View;

import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabsAdapter;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be a HaoHuoTabsAdapter, because onClick casts it; any other object throws
     * ClassCastException when the view is clicked.
     */
    public final Object target;
    public final int position;

    public DelegatingClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.position;
        // The target is the tabs adapter that made this listener.
        HaoHuoTabsAdapter.dispatchItemClick((HaoHuoTabsAdapter) this.target, i, view);
    }
}
