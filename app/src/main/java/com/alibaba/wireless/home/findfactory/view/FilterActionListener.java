/*
 * Callbacks the category strip and filter views use to report category clicks, "all categories"
 * clicks, filter expansion and filter submission (with or without a menu container view).
 */
package com.alibaba.wireless.home.findfactory.view;

import android.view.View;

import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;

import java.lang.ref.WeakReference;

public interface FilterActionListener {
    void onCategoryClick(int position, Category category);

    void onAllCategoryClick(WeakReference<View> viewWeakReference);

    void onFilterSubmit(Filter filter);

    void onFilterSubmit(Filter filter, View menuContainer);

    void onFilterExpand(Filter filter);
}
