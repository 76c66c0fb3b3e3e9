/*
 * Holder for one category cell that forwards binding to a CategoryItemView. The view is wired only
 * when the item view is a CategoryItemView and a listener is given. Otherwise mCategoryItemView
 * stays null and update is a no-op.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.view.CategoryItemView;
import com.alibaba.wireless.home.findfactory.view.FilterActionListener;

public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
    private CategoryItemView mCategoryItemView;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public CategoryItemViewHolder(View itemView, FilterActionListener filterActionListener) {
        super(itemView);
        if (itemView instanceof  CategoryItemView && filterActionListener != null) {
            mCategoryItemView = (CategoryItemView) itemView;
            mCategoryItemView.setFilterActionListener(filterActionListener);
        }
    }

    /**
     * changeShowMode, position and category are passed unchanged to CategoryItemView.update; when
     * no view was wired, the call is skipped.
     */
    public void update(boolean changeShowMode, int position, Category category) {
        if (mCategoryItemView != null) {
            mCategoryItemView.update(changeShowMode, position, category);
        }
    }
}
