/*
 * Wraps a SinglePopupItemView as a RecyclerView row for one-level property values. The listener is
 * attached to the view once, when the holder is built. Each bind passes the filter, group and
 * value straight to the view's own update.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.SingleActionListener;
import com.alibaba.wireless.home.findfactory.view.SinglePopupItemView;

/**
 * 单级属性RecyclerView的ViewHolder
 */
public class SinglePopupItemViewHolder extends RecyclerView.ViewHolder {

    private SinglePopupItemView mSinglePopupItemView;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * The listener is set when the holder is created rather than on each bind, so a recycled row
     * keeps the listener it was built with.
     */
    public SinglePopupItemViewHolder(SinglePopupItemView view, SingleActionListener singleActionListener) {
        super(view);
        this.mSinglePopupItemView = view;
        this.mSinglePopupItemView.setSingleActionListener(singleActionListener);
    }

    public void update(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
        mSinglePopupItemView.update(filter, propertyGroup, propertyValue);
    }
}
