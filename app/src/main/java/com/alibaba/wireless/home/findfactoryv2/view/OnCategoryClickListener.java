/*
 * Callback that receives the PropertyValue of the category a user picked.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import search.filter.PropertyValue;

public interface OnCategoryClickListener {
    void onClick(PropertyValue propertyValue);
}
