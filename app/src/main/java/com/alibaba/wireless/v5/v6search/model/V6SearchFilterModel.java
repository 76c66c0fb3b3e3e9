/*
 * String-only holder for the filter conditions chosen for a search, with one field per condition
 * and getter and setter pairs. Nothing is parsed, validated or cross-checked here, so the ordering
 * of price bounds and the format of the tags string are left to whoever fills and reads the model.
 * Every field starts null, and a setter replaces the stored value outright.
 */
package com.alibaba.wireless.v5.v6search.model;

/**
 * 筛选条件 保存 model
 class FiltModel{
 "categoryValue","categoryLabel",//分类
 "province","city", //地区
 "sale",//"saleLable", //销售额
 "trade",//"saleLable", //成交量
 "feature","featureLable", //功能
 "priceL", "priceH", //价格
 "suggestLowPrice", "suggestHighPrice", //一口价 0<low<high
 "filtId", //滤镜id
 "originalCountry", //源头厂商
 "uniqfield", //用于标示是否支持后置筛选
 "tags", // tag支持多选，用";"分割
 }
 */
public class V6SearchFilterModel {

    private String categoryValue; //分类value
    private String categoryLabel; //分类label
    private String province;
    private String city;
    /**
     * Per the class doc, trade is the transaction volume filter, while sale and saleLable hold the
     * sales amount value and label.
     */
    private String trade;          //成交
    private String sale;          //成交
    private String saleLable;          //成交
    /**
     * The class doc's feature and featureLable keys correspond to these two fields.
     */
    private String featureValue; //功能value
    private String featureLabel; //功能label
    /**
     * Stored as raw strings; no numeric parsing or low-not-above-high check happens here.
     */
    private String priceL;
    private String priceH;
    /**
     * The class doc's 0<low<high rule for this pair is not enforced by the setters, so callers
     * must keep it.
     */
    private String suggestHighPrice; //一口价
    private String suggestLowPrice; //一口价
    private String filtId; //filter_id
    private String originalCountry; //原产国
    /**
     * Per the class doc, it marks whether post-filtering is supported, and it is kept as a raw
     * string.
     */
    private String uniqfield;
    /**
     * Several tags share one string joined with ';', per the class doc; nothing here splits or
     * joins them.
     */
    private String tags;
    private String verticalProductFlag;//行业标识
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

    /**
     * Expects the full ';'-joined string, and it replaces any earlier tags instead of appending to
     * them.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }


}
