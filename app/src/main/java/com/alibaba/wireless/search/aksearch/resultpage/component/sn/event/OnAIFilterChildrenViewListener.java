package com.alibaba.wireless.search.aksearch.resultpage.component.sn.event;

import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;

/**
 * Told when a value of the AI filter row comes into view, with its position in the row.
 */
public interface OnAIFilterChildrenViewListener {
    void onItemViewVisiable(int position, PropertyValue propertyValue);
}
