/*
 * Carries one offer-list query as mutable fields in four groups: general scene and title, category
 * ids, keyword and sort, and paging with two boolean flags. Callers set what they need and pass
 * the object on; no method reads or combines another field.
 */
package com.alibaba.wireless.mellerel.model;

/**
 * Query parameters for mellerel offer lists; all fields are plain values with no validation, and
 * unset ints default to 0, strings to null.
 */
public class WNOfferQueryParams {

    /**
     * 通用属性
     *
     */
    private String scene;
    /**
     * offerType is an int, so an unset value reads back as 0, the same as an explicit 0; callers
     * can't tell the two apart.
     */
    private int offerType;
    private String title;

    /**
     * 类目查询属性
     *
     */
    private String catId;
    private String catPid;

    /**
     * 关键字查询属性
     *
     */
    private String keywords;
    private String sortType;

    /**
     * 分页类型属性
     *
     */
    private int pageIndex;
    /**
     * pageIndex and pageCount are stored as given; no check ties them together or keeps them
     * non-negative.
     */
    private int pageCount;
    private boolean isUserDefined;
    /**
     * 移动端商品筛选
     */
    private boolean isMobileOfferFilter;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getTitle() {
        return title;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatPid() {
        return catPid;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSortType() {
        return sortType;
    }

    /**
     * The getter and setter drop the field's is prefix, so bean tools see the property as
     * userDefined; the same holds for mobileOfferFilter.
     */
    public boolean isUserDefined() {
        return isUserDefined;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatPid(String catPid) {
        this.catPid = catPid;
    }

    public boolean isMobileOfferFilter() {
        return isMobileOfferFilter;
    }

    public void setMobileOfferFilter(boolean mobileOfferFilter) {
        isMobileOfferFilter = mobileOfferFilter;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setUserDefined(boolean userDefined) {
        isUserDefined = userDefined;
    }
}
