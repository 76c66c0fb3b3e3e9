/*
 * RecyclerView holder that wraps one CategoryTabItemView and wires the click listener into it
 * once, at creation. It hands each bound PropertyValue straight to the view's update, so restyling
 * on rebind happens in the view.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import search.filter.PropertyValue;

public class CategoryTabItemViewHolder extends RecyclerView.ViewHolder {

    private final CategoryTabItemView mCategoryTabItemView;

    public CategoryTabItemViewHolder(@NonNull CategoryTabItemView itemView, OnCategoryClickListener OnCategoryClickListener) {
        super(itemView);

        mCategoryTabItemView = itemView;

        mCategoryTabItemView.setOnCategoryTabClickListener(OnCategoryClickListener);
    }

    public void update(PropertyValue propertyValue) {
        mCategoryTabItemView.update(propertyValue);
    }
}
