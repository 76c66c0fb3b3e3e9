/*
 * Holds a property name, a unit and a list of SkuValueModel entries as a serializable MTOP data
 * object, with getters that return an empty string instead of a null name or unit.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuModel implements IMTOPDataObject, Serializable {
    private String prop;
    private String unit;

    private List<SkuValueModel> value;

    public String getProp() {
        if(prop == null){
            return "";
        }
        return prop;
    }

    public String getUnit(){
        if(unit == null){
            return "";
        }
        return unit;
    }

    /**
     * Unlike the string getters, this can return null when no list has been set.
     */
    public List<SkuValueModel> getValue() {
        return value;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(List<SkuValueModel> value) {
        this.value = value;
    }
}
