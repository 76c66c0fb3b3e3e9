/*
 * Holds one SKU item within a group: a value model, a display name and the info record that
 * carries the item's price and counts.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOInfoMap implements Serializable, IMTOPDataObject {
    private SkuValueModel skuValueModel;
    private String skuItemName;
    private SkuInfoModel skuInfo;

    public SkuValueModel getSkuValueModel() {
        return skuValueModel;
    }

    public void setSkuValueModel(SkuValueModel skuValueModel) {
        this.skuValueModel = skuValueModel;
    }

    public String getSkuItemName() {
        // Returns an empty string in place of null, so callers can compare or show the name
        // without a null check, while the stored field itself stays null.
        return skuItemName == null ? "" : skuItemName;
    }

    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
    }

    /**
     * Can be null, but SkuBOModel.getTotalSelectedCount reads it without a check, so every item
     * added to a group needs its info record set first.
     */
    public SkuInfoModel getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfoModel skuInfo) {
        this.skuInfo = skuInfo;
    }
}
