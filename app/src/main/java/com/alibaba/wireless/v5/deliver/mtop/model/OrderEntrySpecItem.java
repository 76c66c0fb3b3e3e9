/*
 * Holds one spec entry as a name string and a value string, each null until its setter runs;
 * OrderEntryItemModel keeps a list of these.
 */
package com.alibaba.wireless.v5.deliver.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderEntrySpecItem implements IMTOPDataObject {

    private String specName;
    private String specValue;

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }
}
