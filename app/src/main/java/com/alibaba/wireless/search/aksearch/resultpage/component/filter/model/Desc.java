package com.alibaba.wireless.search.aksearch.resultpage.component.filter.model;

import com.alibaba.wireless.cbukmmcommon.search.filter.IProperty;

/**
 * A description row of the price-type panel (the detail text the server sends).
 */
public class Desc implements IProperty {

    private final String desc;

    public Desc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
