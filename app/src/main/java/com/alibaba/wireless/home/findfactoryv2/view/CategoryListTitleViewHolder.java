/*
 * Holder for heading cells; it passes no listener, so headings are not clickable, and binds
 * through the title view instead.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.view.View;

import search.filter.PropertyValue;

public class CategoryListTitleViewHolder extends CategoryListItemViewHolder {

    private CategoryListTitleView mCategoryListTitleView;

    public CategoryListTitleViewHolder(View itemView) {
        super(itemView, null);

        if (itemView instanceof CategoryListTitleView) {
            mCategoryListTitleView = (CategoryListTitleView) itemView;
        }
    }

    /**
     * Needed because the base holder's cell field stays null for a title view.
     */
    @Override
    public void update(PropertyValue propertyValue) {
        mCategoryListTitleView.update(propertyValue);
    }
}
