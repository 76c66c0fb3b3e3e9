/*
 * Callback used by the popup rows. onSelected passes the tapped value with its filter and group,
 * and the quick-filter views use onDismiss to refresh their chips.
 */
package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public interface SingleActionListener {
    void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue);

    void onDismiss();
}
