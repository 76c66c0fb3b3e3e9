/*
 * Holder for a subcategory cell that hands the click listener to the cell and forwards binding to
 * it.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import search.filter.PropertyValue;

public class CategoryListItemViewHolder extends RecyclerView.ViewHolder {

    private CategoryListItemView mCategoryListItemView;

    public CategoryListItemViewHolder(View itemView, OnCategoryClickListener onCategoryClickListener) {
        super(itemView);

        // Any other view type leaves the field null, so subclasses holding other views must
        // override update.
        if (itemView instanceof CategoryListItemView) {
            mCategoryListItemView = (CategoryListItemView) itemView;
            mCategoryListItemView.setOnCategoryTabClickListener(onCategoryClickListener);
        }
    }

    public void update(PropertyValue propertyValue) {
        mCategoryListItemView.update(propertyValue);
    }
}
