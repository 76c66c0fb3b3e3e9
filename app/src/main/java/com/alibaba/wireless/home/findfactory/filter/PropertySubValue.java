/*
 * A PropertyTreeValue that also keeps a reference to another PropertyTreeValue and a subDesc text.
 * Both start null and are set only through their setters. It is the element type that
 * GetSubPropertyValuesCallback.onSuccess delivers, and its constructor passes all five strings
 * straight to the parent.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.belrevia.Dog;

public class PropertySubValue extends PropertyTreeValue {

    private PropertyTreeValue propertyTreeValue;
    private String subDesc;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public PropertySubValue(String keyId, String id, String name, String precisionSearch, String authIndex) {
        super(keyId, id, name, precisionSearch, authIndex);
    }

    public PropertyTreeValue getPropertyTreeValue() {
        return propertyTreeValue;
    }

    public void setPropertyTreeValue(PropertyTreeValue propertyTreeValue) {
        this.propertyTreeValue = propertyTreeValue;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

}
