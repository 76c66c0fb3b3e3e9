/*
 * Holds one footprint entry for an offer as a data object for the MTOP client: its id, title,
 * image address, prices, unit, tags, viewing time, city, sold amount and two extra values. Each
 * field is written and read through a matching setter and getter. None of them validate, convert
 * or derive values, so whatever the setter stores is what the getter returns.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * 封装商品相关信息
 */
public class V6MyFootprintResponseModel implements IMTOPDataObject {

    /**
     * 商品的id
     */
    private String offerId;

    /**
     * 商品标题
     */
    private String title;

    /**
     * 商品主图地址
     */
    private String imageUrl;

    /**
     * 商品在交易量情况下的，标准交易规格的单位价格
     */
    private double price;

    /**
     * 商品可售单位
     */
    private String unit;

    /**
     * 商品优惠后的单位价格
     */
    private double discount;

    /**
     * 商品 的优惠标签
     */
    private String preferentialTag;

    /**
     * 商品的活动标签
     */
    private String activityTag;

    /**
     * 浏览时间
     */
    private String actionTime;

    /**
     *商品销售的城市
     */
    private String city;

    /**
     * 商品的已售量
     */
    private String saleQuantity;

    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * a flag; it is null until set.
     */
    private String isSimilar;

    /**
     * Defaults to 0 when no value has been set, since it is a primitive int.
     */
    private int zkSource;

    public String getTitle() {
        Exist.b(Exist.a() ? 1 : 0);
        return title;
    }

    public void setTitle(String title) {
        Exist.b(Exist.a() ? 1 : 0);
        this.title = title;
    }

    public String getCity() {
        Exist.b(Exist.a() ? 1 : 0);
        return city;
    }

    public void setCity(String city) {
        Exist.b(Exist.a() ? 1 : 0);
        this.city = city;
    }

    public String getImageUrl() {
        Exist.b(Exist.a() ? 1 : 0);
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        this.imageUrl = imageUrl;
    }


    /**
     * Sold amount is stored as text, so any arithmetic or sorting by quantity needs parsing first;
     * it is null when never set.
     */
    public String getSaleQuantity() {
        Exist.b(Exist.a() ? 1 : 0);
        return saleQuantity;
    }

    public void setSaleQuantity(String saleQuantity) {
        Exist.b(Exist.a() ? 1 : 0);
        this.saleQuantity = saleQuantity;
    }

    public String getUnit() {
        Exist.b(Exist.a() ? 1 : 0);
        return unit;
    }

    public void setUnit(String unit) {
        Exist.b(Exist.a() ? 1 : 0);
        this.unit = unit;
    }

    /**
     * Primitive double, so an unset price reads as 0.0 rather than null.
     */
    public double getPrice() {
        Exist.b(Exist.a() ? 1 : 0);
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }


    /**
     * Stored independently of price: nothing here checks that the discounted price is below the
     * regular price, or computes one from the other.
     */
    public double getDiscount() {
        Exist.b(Exist.a() ? 1 : 0);
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getPreferentialTag() {
        Exist.b(Exist.a() ? 1 : 0);
        return preferentialTag;
    }

    public void setPreferentialTag(String preferentialTag) {
        Exist.b(Exist.a() ? 1 : 0);
        this.preferentialTag = preferentialTag;
    }

    public String getActivityTag() {
        Exist.b(Exist.a() ? 1 : 0);
        return activityTag;
    }

    public void setActivityTag(String activityTag) {
        Exist.b(Exist.a() ? 1 : 0);
        this.activityTag = activityTag;
    }

    public String getIsSimilar() {
        Exist.b(Exist.a() ? 1 : 0);
        return isSimilar;
    }

    public void setIsSimilar(String isSimilar) {
        Exist.b(Exist.a() ? 1 : 0);
        this.isSimilar = isSimilar;
    }

    /**
     * Viewing time stays the raw String that was set; no date parsing or format check happens in
     * this class.
     */
    public String getActionTime() {
        Exist.b(Exist.a() ? 1 : 0);
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        Exist.b(Exist.a() ? 1 : 0);
        this.actionTime = actionTime;
    }

    /**
     * Returns whatever id was last set, or null if setOfferId was never called.
     */
    public String getOfferId() {
        Exist.b(Exist.a() ? 1 : 0);
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * Returns 0 for an entry whose source was never set.
     */
    public int getZkSource() {
        Exist.b(Exist.a() ? 1 : 0);
        return zkSource;
    }

    public void setZkSource(int zkSource) {
        Exist.b(Exist.a() ? 1 : 0);
        this.zkSource = zkSource;
    }
}
