/*
 * Callback through which quick filter items pass their list position and filter back;
 * QuickFilterExpandItemView calls onExpand when it is clicked.
 */
package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

/**
 * 快捷Item点击回调事件
 */
public interface QuickFilterClickListener {
    void onExpand(int position, Filter filter);
    void onCheck(int position, Filter filter, PropertyValue propertyValue);
}
