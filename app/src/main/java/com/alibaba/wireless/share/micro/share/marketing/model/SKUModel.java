/*
 * Serializable bean that holds one SKU's spec id, SKU id and two prices, all as plain strings that
 * are stored and returned unchanged, with no parsing or checking.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;

public class SKUModel implements Serializable {

    private String specId;
    private String skuId;
    private String originPrice; //原价
    private String suggestPrice; //建议零售价

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    /**
     * Keeps the value exactly as given; unlike SKUTabInfo.setPrice, it does not run the price
     * through PriceUtil formatting.
     */
    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }
}
