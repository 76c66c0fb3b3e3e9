/*
 * Quick filter holder that wraps a QuickFilterExpandItemView and wires it to the click listener
 * once, at construction. update forwards the position and filter to the view and ignores
 * isGridType, so the row does not change between grid and list mode.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.view.QuickFilterClickListener;
import com.alibaba.wireless.home.findfactory.view.QuickFilterExpandItemView;

public class QuickFilterExpandViewHolder extends QuickFilterItemViewHolder{

    private QuickFilterExpandItemView mQuickFilterExpandItemView;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public QuickFilterExpandViewHolder(QuickFilterExpandItemView itemView, QuickFilterClickListener quickFilterClickListener) {
        super(itemView);
        mQuickFilterExpandItemView = itemView;
        mQuickFilterExpandItemView.setQuickFilterClickListener(quickFilterClickListener);
    }

    @Override
    public void update(int position, Filter quickFilter,boolean isGridType) {
        this.mQuickFilterExpandItemView.update(position, quickFilter);
    }

}
