/*
 * Quick filter holder that wraps a QuickFilterCheckboxItemView and wires it to the click listener
 * once, at construction. update passes the grid flag to the view before the filter, so the layout
 * mode is in place when the view receives the new data.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.view.QuickFilterCheckboxItemView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterClickListener;

public class QuickFilterCheckboxViewHolder extends QuickFilterItemViewHolder {

    private QuickFilterCheckboxItemView mQuickFilterCheckboxItemView;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterCheckboxViewHolder(QuickFilterCheckboxItemView itemView, QuickFilterClickListener quickFilterClickListener) {
        super(itemView);
        mQuickFilterCheckboxItemView = itemView;
        // Set only here, so a recycled holder keeps this listener for its whole life.
        mQuickFilterCheckboxItemView.setQuickFilterClickListener(quickFilterClickListener);
    }

    @Override
    public void update(int position, Filter bean, boolean isGridType) {
        mQuickFilterCheckboxItemView.setGridType(isGridType);
        mQuickFilterCheckboxItemView.update(position, bean);
    }
}
