/*
 * One SKU property: its name, its list of values and a unit. getProp and getUnit return "" when
 * unset, but getValue can return null, so a caller that loops over the values has to check for
 * null first.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuModel implements Serializable, IMTOPDataObject {
    private String prop;
    private List<SkuValueModel> value;
    private String unit;

    public String getProp() {
        return prop == null ? "" : prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public List<SkuValueModel> getValue() {
        return value;
    }

    public void setValue(List<SkuValueModel> value) {
        this.value = value;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
