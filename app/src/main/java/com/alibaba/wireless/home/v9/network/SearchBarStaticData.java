/*
 * Bean for search bar display settings. It holds a background color and image, a text color flag,
 * and a marketing icon with its link. It also has links for photo search, search, wwLink and scan,
 * plus two tag fields. Every field is private and reached only through its own getter and setter
 * pair.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Temporary data
 */
public class SearchBarStaticData {

    private String backgroundColor; // 背景颜色
    private String backgroundImage; // 背景图

    /**
     * A real boolean here, unlike the string flag in CategoryConfig; it defaults to false, so an
     * unset instance means the text is not white.
     */
    private boolean isWhiteStyle; // 文字状态是否是白色

    private String activityMarketingImgUrl; // 右下角活动图标
    private String activityMarketingLink;   // 右下角活动图标 link

    private String photoSearchLink;

    private String searchLink;

    private String wwLink;

    /**
     * Defaults to 0 when never set, while __track__ defaults to null.
     */
    private int __pos__;            // 标签
    private String __track__;       // 标签

    private String scanLink;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Named isIsWhiteStyle because the field name already starts with is, so callers must use this
     * exact name.
     */
    public boolean isIsWhiteStyle() {
        return isWhiteStyle;
    }

    public void setIsWhiteStyle(boolean isWhiteStyle) {
        this.isWhiteStyle = isWhiteStyle;
    }

    public String getActivityMarketingImgUrl() {
        return activityMarketingImgUrl;
    }

    public void setActivityMarketingImgUrl(String activityMarketingImgUrl) {
        this.activityMarketingImgUrl = activityMarketingImgUrl;
    }

    public String getActivityMarketingLink() {
        return activityMarketingLink;
    }

    public void setActivityMarketingLink(String activityMarketingLink) {
        this.activityMarketingLink = activityMarketingLink;
    }

    public String getPhotoSearchLink() {
        return photoSearchLink;
    }

    public void setPhotoSearchLink(String photoSearchLink) {
        this.photoSearchLink = photoSearchLink;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public String getWwLink() {
        return wwLink;
    }

    public void setWwLink(String wwLink) {
        this.wwLink = wwLink;
    }

    /**
     * These accessors keep the double-underscore field names as they stand, so renaming a field
     * means renaming both accessors too.
     */
    public int get__pos__() {
        return __pos__;
    }

    public void set__pos__(int __pos__) {
        this.__pos__ = __pos__;
    }

    public String get__track__() {
        return __track__;
    }

    public void set__track__(String __track__) {
        this.__track__ = __track__;
    }

    public String getScanLink() {
        return scanLink;
    }

    public void setScanLink(String scanLink) {
        this.scanLink = scanLink;
    }
}
