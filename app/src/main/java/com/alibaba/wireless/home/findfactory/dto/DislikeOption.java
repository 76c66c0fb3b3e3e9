/*
 * Mutable bean implementing ComponentData that pairs a value string with a desc string, set
 * through either constructor or the setters.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.roc.data.ComponentData;

public class DislikeOption implements ComponentData {
    private String value;
    private String desc;

    /**
     * Leaves value and desc null until the setters fill them.
     */
    public DislikeOption() {

    }

    public DislikeOption(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
