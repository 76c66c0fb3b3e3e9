/*
 * Serializable holder for a share template's text, image list, suggested and original price
 * ranges, and SKU data. The four price setters pass values through PriceFormatter.formatPrice
 * before storing, so their getters return the formatted form. Every other setter stores its
 * argument as given. SKU collections are stored and returned by reference, so changes a caller
 * makes to them show up in the model.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

import com.alibaba.wireless.share.micro.share.util.PriceFormatter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateModel implements Serializable {
    private String title;
    private String desc1;
    private String desc2;
    /**
     * Held as a single String, not a list.
     */
    private String imageList;

    private String suggestMinPrice;
    private String suggestMaxPrice;

    private String originMaxPrice;
    private String originMinPrice;

    private List<String> skuTitles;
    /**
     * LinkedHashMap keeps entries in insertion order when iterated.
     */
    private LinkedHashMap<String, List<SKUTabInfo>> skuMap;

    private boolean showPrice;
    private boolean isSkuOffer;
    private boolean isOneDimension;

    /**
     * Plain counts with no checks; they stay 0 until set.
     */
    private int prop1Size;
    private int prop2Size;

    private boolean isSection;

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getImageList() {
        return imageList;
    }

    public String getOriginMaxPrice() {
        return originMaxPrice;
    }

    public String getOriginMinPrice() {
        return originMinPrice;
    }

    public int getProp1Size() {
        return prop1Size;
    }

    public int getProp2Size() {
        return prop2Size;
    }

    /**
     * Returns the stored LinkedHashMap typed as Map, not a copy.
     */
    public Map<String, List<SKUTabInfo>> getSkuMap() {
        return skuMap;
    }

    public List<String> getSkuTitles() {
        return skuTitles;
    }

    public String getSuggestMaxPrice() {
        return suggestMaxPrice;
    }

    public String getSuggestMinPrice() {
        return suggestMinPrice;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOneDimension() {
        return isOneDimension;
    }

    public boolean isSection() {
        return isSection;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public boolean isSkuOffer() {
        return isSkuOffer;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setOneDimension(boolean oneDimension) {
        isOneDimension = oneDimension;
    }

    public void setOriginMaxPrice(String originMaxPrice) {
        // Stored formatted; getOriginMaxPrice returns the PriceFormatter output, not the raw
        // string.
        this.originMaxPrice = PriceFormatter.formatPrice(originMaxPrice);
    }

    public void setOriginMinPrice(String originMinPrice) {
        this.originMinPrice = PriceFormatter.formatPrice(originMinPrice);
    }

    public void setProp1Size(int prop1Size) {
        this.prop1Size = prop1Size;
    }

    public void setProp2Size(int prop2Size) {
        this.prop2Size = prop2Size;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Keeps the given map itself, so later changes to it are visible through getSkuMap.
     */
    public void setSkuMap(LinkedHashMap<String, List<SKUTabInfo>> skuMap) {
        this.skuMap = skuMap;
    }

    public void setSkuOffer(boolean skuOffer) {
        isSkuOffer = skuOffer;
    }

    /**
     * Keeps the given list itself, as setSkuMap does.
     */
    public void setSkuTitles(List<String> skuTitles) {
        this.skuTitles = skuTitles;
    }

    public void setSuggestMaxPrice(String suggestMaxPrice) {
        // Suggested prices are formatted the same way as original ones.
        this.suggestMaxPrice = PriceFormatter.formatPrice(suggestMaxPrice);
    }

    public void setSuggestMinPrice(String suggestMinPrice) {
        this.suggestMinPrice = PriceFormatter.formatPrice(suggestMinPrice);
    }

    /**
     * Stored unformatted, unlike the price fields.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
