/*
 * Groups SKU items under one skuName as a serializable MTOP data object. addSkuItem creates the
 * list lazily and appends to it, getTotalSelectedCount sums the SkuInfoModel select count of each
 * item, and equals and hashCode compare only skuName. Every method first asks InstrumentAPI
 * whether the static $surgeonFlag supports its string id (1 to 10), and when it does, it returns
 * the dispatched result instead of running its own body.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;

    private String skuName;
    private SkuValueModel skuValueModel;
    /**
     * Null until addSkuItem or setSkuItems runs; setSkuItems stores the caller's list reference,
     * so later addSkuItem calls append to that same list.
     */
    private List<SkuBOInfoMap> skuItems;

    public void addSkuItem(SkuBOInfoMap skuBOInfoMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, skuBOInfoMap});
            return;
        }
        // Because the list is created lazily, getSkuItems still returns null when no item was ever
        // added or set.
        if (skuItems == null) {
            skuItems = new ArrayList<SkuBOInfoMap>();
        }
        skuItems.add(skuBOInfoMap);
    }

    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (boolean)surgeon.surgeon$dispatch("9", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SkuBOModel skuBOModel = (SkuBOModel) o;

        // Equality rests on the raw skuName field alone, not on the getter. Two models with null
        // names are equal, but a null name and an empty name differ, even though getSkuName
        // returns empty for both. skuItems and skuValueModel are ignored.
        return skuName != null ? skuName.equals(skuBOModel.skuName) : skuBOModel.skuName == null;
    }

    public List<SkuBOInfoMap> getSkuItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List)surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return skuItems;
    }

    public String getSkuName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String)surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (skuName == null) {
            return "";
        }
        return skuName;
    }

    public SkuValueModel getSkuValueModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SkuValueModel)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return skuValueModel;
    }

    public int getTotalSelectedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (int)surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        int selectedCount = 0;
        // A null or empty list yields 0. Each item must return a non-null getSkuInfo, or the loop
        // throws NullPointerException; for example, items with select counts 2 and 3 give 5.
        if (skuItems != null && skuItems.size() != 0) {
            for (SkuBOInfoMap skuBOInfoMap : skuItems) {
                selectedCount += skuBOInfoMap.getSkuInfo().getSelectCount();
            }
        }
        return selectedCount;
    }

    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (int)surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Matches equals by hashing only skuName, with 0 for null, so models that are equal by
        // name also share a hash code.
        return skuName != null ? skuName.hashCode() : 0;
    }

    public void setSkuItems(List<SkuBOInfoMap> skuItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, skuItems});
            return;
        }
        this.skuItems = skuItems;
    }

    public void setSkuName(String skuName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, skuName});
            return;
        }
        this.skuName = skuName;
    }

    public void setSkuValueModel(SkuValueModel skuValueModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, skuValueModel});
            return;
        }
        this.skuValueModel = skuValueModel;
    }
}
