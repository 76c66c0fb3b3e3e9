/*
 * Holds the filter choices of a search as eighteen string fields, among them category, place,
 * trade, sale, feature, price bounds, suggested prices, origin country, filter id, unique field
 * and tags. Each field sits behind a getter and setter that store and return the value unchanged.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchFilterModel {

    /**
     * Category, sale and feature each come as a value field and a label field; nothing here keeps
     * a pair in step, so setting one leaves its partner as it was.
     */
    private String categoryValue;
    private String categoryLabel;
    /**
     * Province and city are independent fields, and no check ties a city to its province.
     */
    private String province;
    private String city;
    private String trade;
    private String sale;
    private String saleLable;
    private String featureValue;
    private String featureLabel;
    /**
     * Price bounds are kept as text, not numbers: nothing here parses them or checks the low bound
     * against the high one.
     */
    private String priceL;
    private String priceH;
    /**
     * The suggested prices are stored apart from priceL and priceH, and this class never copies
     * one pair into the other.
     */
    private String suggestLowPrice;
    private String suggestHighPrice;
    private String originalCountry;
    /**
     * Kept as single strings; any structure inside them is not parsed here.
     */
    private String filtId;
    private String uniqfield;
    private String tags;

    private String verticalProductFlag;// 垂直市场标识

    static {
        ReportUtil.addClassCallTime(473845107);
    }

    public String getCategoryValue() {
        return categoryValue;
    }

    public void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSaleLable() {
        return saleLable;
    }

    public void setSaleLable(String saleLable) {
        this.saleLable = saleLable;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public String getFeatureLabel() {
        return featureLabel;
    }

    public void setFeatureLabel(String featureLabel) {
        this.featureLabel = featureLabel;
    }

    public String getPriceL() {
        return priceL;
    }

    public void setPriceL(String priceL) {
        this.priceL = priceL;
    }

    public String getPriceH() {
        return priceH;
    }

    public void setPriceH(String priceH) {
        this.priceH = priceH;
    }

    public String getSuggestLowPrice() {
        return suggestLowPrice;
    }

    public void setSuggestLowPrice(String suggestLowPrice) {
        this.suggestLowPrice = suggestLowPrice;
    }

    public String getSuggestHighPrice() {
        return suggestHighPrice;
    }

    public void setSuggestHighPrice(String suggestHighPrice) {
        this.suggestHighPrice = suggestHighPrice;
    }

    public String getOriginalCountry() {
        return originalCountry;
    }

    public void setOriginalCountry(String originalCountry) {
        this.originalCountry = originalCountry;
    }

    public String getFiltId() {
        return filtId;
    }

    public void setFiltId(String filtId) {
        this.filtId = filtId;
    }

    public String getUniqfield() {
        return uniqfield;
    }

    public void setUniqfield(String uniqfield) {
        this.uniqfield = uniqfield;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    /**
     * SearchFragmentMang keeps its own verticalProductFlag, set separately; this class does not
     * pass its value on.
     */
    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }
}
