/*
 * Holds the parameters of the filtered offer-count call, which FilterSearchRequestApi fills and
 * passes to the proxy. The four uppercase fields give the API name, the version and two flags, and
 * the other fields are query parameters. Every value is a String, even the prices and the category
 * id. Fields are plain get/set pairs with no checks, and any field a caller does not set stays
 * null.
 */
package com.alibaba.wireless.search.request.filter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implementing IMTOPDataObject adds no methods to write, so the class is only fields with their
 * getters and setters.
 */
public class GetFilterOfferNumberRequest implements IMTOPDataObject {
    /**
     * The API name and version are instance fields with setters, not constants, so a single
     * instance can be given another name or version before it is sent.
     */
    private String API_NAME = "mtop.1688.wap.offer.statistics.get";
    private String VERSION = "1.0";
    /**
     * Both flags start false, and FilterSearchRequestApi leaves them that way.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String keywords;
    /**
     * Filled from the tagIds argument of FilterSearchRequestApi.
     */
    private String tags;
    /**
     * Filled from the beforeFiltTag argument of FilterSearchRequestApi.
     */
    private String filtOfferTags;
    private String categoryId;
    /**
     * Prices are kept as text, so a range such as "10" to "50" is stored without parsing, and
     * either end may be left null.
     */
    private String priceStart;
    private String priceEnd;
    private String quantityBegin;
    /**
     * Filled from the productArea argument.
     */
    private String province;
    private String city;
    private String filtId;
    /**
     * Filled from the pairValue argument.
     */
    private String featurePair;
    private String pageId;
    /**
     * Filled from the crossKeyword argument.
     */
    private String verticalProductFlag;
    private String originalCountry;
    /**
     * appKey, appName and appVersion are set on every call from FilterSearchRequestApi, and
     * appName is always "android" there.
     */
    private String appKey;
    private String appName;
    private String appVersion;
    /**
     * Filled from filtCat, while proCategoryIds below is filled from selectedCat.
     */
    private String postCategoryIds;
    private String proCategoryIds;

    static {
        ReportUtil.addClassCallTime(1331717848);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFiltOfferTags() {
        return filtOfferTags;
    }

    public void setFiltOfferTags(String filtOfferTags) {
        this.filtOfferTags = filtOfferTags;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getQuantityBegin() {
        return quantityBegin;
    }

    public void setQuantityBegin(String quantityBegin) {
        this.quantityBegin = quantityBegin;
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

    public String getFiltId() {
        return filtId;
    }

    public void setFiltId(String filtId) {
        this.filtId = filtId;
    }

    public String getFeaturePair() {
        return featurePair;
    }

    public void setFeaturePair(String featurePair) {
        this.featurePair = featurePair;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getOriginalCountry() {
        return originalCountry;
    }

    public void setOriginalCountry(String originalCountry) {
        this.originalCountry = originalCountry;
    }

    public String getPostCategoryIds() {
        return postCategoryIds;
    }

    public void setPostCategoryIds(String postCategoryIds) {
        this.postCategoryIds = postCategoryIds;
    }

    public String getProCategoryIds() {
        return proCategoryIds;
    }

    public void setProCategoryIds(String proCategoryIds) {
        this.proCategoryIds = proCategoryIds;
    }
}
