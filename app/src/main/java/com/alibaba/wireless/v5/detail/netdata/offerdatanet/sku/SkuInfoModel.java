/*
 * Per-SKU record of ids, price, discount price, bookable and sale counts, and the quantity
 * selected. selectCount is the value that SkuBOModel adds into its group total. The numeric
 * primitives default to zero when unset, and discountPrice and specId default to null.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuInfoModel implements Serializable, IMTOPDataObject {
    private long skuId;
    private double price;
    /**
     * Boxed so that a missing discount can be null, unlike price, which defaults to 0.0. A caller
     * that unboxes it has to check for null first.
     */
    private Double discountPrice;
    private int canBookCount;
    private String specId;
    /**
     * Stored as a long, but SkuBOModel.getTotalSelectedCount adds it into an int total, so very
     * large values do not survive the sum.
     */
    private long selectCount;
    private int saleCount;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getCanBookCount() {
        return canBookCount;
    }

    public void setCanBookCount(int canBookCount) {
        this.canBookCount = canBookCount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public long getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }
}
