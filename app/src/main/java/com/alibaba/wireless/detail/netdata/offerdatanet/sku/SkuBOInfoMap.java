/*
 * Pairs an item name with a SkuValueModel and a SkuInfoModel as a serializable MTOP data object;
 * SkuBOModel holds a list of these and reads getSkuInfo from each one to sum select counts. Every
 * accessor first checks InstrumentAPI.support for its own string id on the shared static
 * $surgeonFlag and, when that id is supported, returns the dispatched result or skips the
 * assignment.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOInfoMap implements IMTOPDataObject, Serializable {
    /**
     * Shared by all instances; when InstrumentAPI.support accepts it for an id, that accessor's
     * own body is bypassed. The ids here run from 1 to 6, with getters odd and setters even.
     */
    private static transient ISurgeon $surgeonFlag;

    private SkuValueModel skuValueModel;
    private String skuItemName;
    private SkuInfoModel skuInfo;

    public SkuInfoModel getSkuInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (SkuInfoModel)surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return skuInfo;
    }

    public String getSkuItemName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String)surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // A null name is reported as an empty string, so callers can use it without a null check;
        // the field itself stays null.
        if (skuItemName == null) {
            return "";
        }
        return skuItemName;
    }

    public SkuValueModel getSkuValueModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SkuValueModel)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return skuValueModel;
    }

    public void setSkuInfo(SkuInfoModel skuInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, skuInfo});
            return;
        }
        this.skuInfo = skuInfo;
    }

    public void setSkuItemName(String skuItemName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, skuItemName});
            return;
        }
        this.skuItemName = skuItemName;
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
