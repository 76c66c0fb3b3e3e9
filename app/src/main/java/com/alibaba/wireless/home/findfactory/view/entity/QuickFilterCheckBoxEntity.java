/*
 * Holds one quick-filter checkbox choice as a pair: the Filter it belongs to and the PropertyValue
 * it selects. Both are set together by the constructor and can be replaced one at a time through
 * the setters.
 */
package com.alibaba.wireless.home.findfactory.view.entity;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public class QuickFilterCheckBoxEntity {

    private Filter     filter;
    private PropertyValue propertyValue;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public PropertyValue getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(PropertyValue propertyValue) {
        this.propertyValue = propertyValue;
    }

    /**
     * Neither argument is checked, so either field may be null, and the getters return whatever
     * was last stored.
     */
    public QuickFilterCheckBoxEntity(Filter filter, PropertyValue propertyValue) {
        this.filter = filter;
        this.propertyValue = propertyValue;
    }

}
