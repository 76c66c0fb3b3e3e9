/*
 * Groups SKU items under one name and sums the quantities selected across them. Items are appended
 * through addSkuItem, which creates the list on first use. getTotalSelectedCount walks that list
 * and reads each item's info record. Equality and hashing look only at the name, so two groups
 * that share a name but hold different items count as the same key in sets and maps.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOModel implements Serializable, IMTOPDataObject {
    private String skuName;
    private List<SkuBOInfoMap> skuItems;
    private SkuValueModel skuValueModel;

    public SkuValueModel getSkuValueModel() {
        return skuValueModel;
    }

    public void setSkuValueModel(SkuValueModel skuValueModel) {
        this.skuValueModel = skuValueModel;
    }

    public String getSkuName() {
        // Returns "" for a null name, but equals and hashCode use the raw field, so a group with a
        // null name is not equal to one named "".
        return skuName == null ? "" : skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public List<SkuBOInfoMap> getSkuItems() {
        return skuItems;
    }

    public void setSkuItems(List<SkuBOInfoMap> skuItems) {
        this.skuItems = skuItems;
    }

    /**
     * Creates an ArrayList only when no list exists yet. If a list was passed to setSkuItems, the
     * item goes into that same list, and an unmodifiable one throws here.
     */
    public void addSkuItem(SkuBOInfoMap skuItem) {
        if (this.skuItems == null) {
            this.skuItems = new ArrayList<>();
        }
        this.skuItems.add(skuItem);
    }

    /**
     * Returns 0 for a null or empty list; a null info record on any item throws
     * NullPointerException. Example: items with select counts 2 and 3 give 5. The compound +=
     * narrows each long sum to int, so a total past the int range wraps.
     */
    public int getTotalSelectedCount() {
        int totalSelected = 0;
        if (skuItems != null && skuItems.size() != 0) {
            for (SkuBOInfoMap sm : skuItems) {
                totalSelected += sm.getSkuInfo().getSelectCount();
            }
        }
        return totalSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain SkuBOModel.
        if (o == null || getClass() != o.getClass()) return false;

        SkuBOModel that = (SkuBOModel) o;
        //只有这个相同就认为相同
        return skuName != null ? skuName.equals(that.skuName) : that.skuName == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null name hashes to 0, and equals treats two null names as equal.
        return skuName != null ? skuName.hashCode() : 0;
    }
}
