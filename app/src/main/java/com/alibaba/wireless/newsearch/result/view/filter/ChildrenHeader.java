/*
 * Mutable holder for a name and a unit string, read and written through plain accessors without
 * validation.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

public class ChildrenHeader {
    private String name;
    private String unit;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
