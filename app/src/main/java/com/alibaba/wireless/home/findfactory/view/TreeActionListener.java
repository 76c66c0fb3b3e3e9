/*
 * Callbacks for the two-column tree filter: a left-column tap passes a null propertyValue, and a
 * right-column tap passes the chosen sub value.
 */
package com.alibaba.wireless.home.findfactory.view;

import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public interface TreeActionListener {
    void onSelected(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue, PropertyValue propertyValue);
    void onDismiss();
}
