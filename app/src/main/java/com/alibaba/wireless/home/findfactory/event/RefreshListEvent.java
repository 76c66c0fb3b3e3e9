package com.alibaba.wireless.home.findfactory.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.home.findfactory.filter.FilterCollection;

import search.filter.PropertyValue;

/**
 * 刷新list事件
 */

public class RefreshListEvent {

    // patch dispatch hook
    private static transient ISurgeon $surgeonFlag;

    private PropertyValue propertyValue;

    private FilterCollection filterCollection;

    /**
     * Stores the reference as given; null is accepted and returned unchanged by the getter.
     */
    public RefreshListEvent(PropertyValue property) {
        propertyValue = property;
    }

    /**
     * Posted by the find-factory filter logic with its current filter collection; the property
     * value stays null, so handlers reload without switching category.
     */
    public RefreshListEvent(FilterCollection filterCollection) {
        this.filterCollection = filterCollection;
    }

    public PropertyValue getPropertyValue() {
        // A patch installed for index "1" overrides the returned value.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PropertyValue) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return propertyValue;

    }

}
