package com.alibaba.wireless.home.findfactory.filter;

import java.util.List;

/**
 * A named group of property values, shown together under one title.
 */
public class PropertyGroup extends AbstractModel {

    private List<PropertyValue> values;

    public PropertyGroup(String id, String name, String imageUrl) {
        super(id, name, imageUrl);
    }

    public List<PropertyValue> getValues() {
        return values;
    }

    public void setValues(List<PropertyValue> values) {
        this.values = values;
    }
}
