package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;
import java.util.List;

public class SKUPropsModel implements Serializable {

    private String prop; //色彩；颜色等分类名称
    private List<SKUPropValue> value; // 分类列表

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public List<SKUPropValue> getValue() {
        return value;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getValue.
     */
    public void setValue(List<SKUPropValue> value) {
        this.value = value;
    }
}
