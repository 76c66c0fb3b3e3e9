/*
 * Bean for one coupon's display data, with plain getters and setters and no logic. Besides the
 * data fields it declares three public title display type strings, which this class never reads
 * itself. Callers compare them against stored values. toString prints only part of the fields.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

/**
 * 优惠券信息
 */
public class CouponItem {
    /**
     * Kept as a free String. Nothing here limits it to a fixed set of values.
     */
    private String disType;

    private String actionType;
    /**
     * These constants are never assigned to or compared with any field in this class, so any match
     * against titleDisType is done by callers.
     */
    public static final String TITLE_DISPLAY_TYPE_BACK_IMG = "backImg";
    public static final String TITLE_DISPLAY_TYPE_TEXT = "text";
    public static final String TITLE_DISPLAY_TYPE_IMG = "img";
    private String displayTitle;

    public String getCouponIcon() {
        return couponIcon;
    }

    public void setCouponIcon(String couponIcon) {
        this.couponIcon = couponIcon;
    }

    private String couponIcon;

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    private String couponImg;

    public String getDisplaySubTitle() {
        return displaySubTitle;
    }

    public void setDisplaySubTitle(String displaySubTitle) {
        this.displaySubTitle = displaySubTitle;
    }

    private String displaySubTitle;
    private String couponName;
    private String couponDesc;
    /**
     * Holds DisplayInfoItem entries as set, with no copy and no empty default, so it is null until
     * setDisplayInfo is called.
     */
    private List<DisplayInfoItem> displayInfo;
    private String titleDisType;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Stored as given. It is not checked as a link here.
     */
    private String linkUrl;
    private String actionName;

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public String getDisType() {
        return disType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setDisplayInfo(List<DisplayInfoItem> displayInfo) {
        this.displayInfo = displayInfo;
    }

    public List<DisplayInfoItem> getDisplayInfo() {
        return displayInfo;
    }

    public void setTitleDisType(String titleDisType) {
        this.titleDisType = titleDisType;
    }

    public String getTitleDisType() {
        return titleDisType;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        // Leaves out couponIcon, couponImg, displaySubTitle, linkUrl and hasCouponBack, so a log
        // line shows no difference when only those change. displayInfo is printed with the list's
        // own toString inside quotes, so an empty list appears as "displayInfo = '[]'".
        return "CouponItem{" +
                "disType = '" + disType + '\'' +
                ",actionType = '" + actionType + '\'' +
                ",displayTitle = '" + displayTitle + '\'' +
                ",couponName = '" + couponName + '\'' +
                ",couponDesc = '" + couponDesc + '\'' +
                ",displayInfo = '" + displayInfo + '\'' +
                ",titleDisType = '" + titleDisType + '\'' +
                ",actionName = '" + actionName + '\'' +
                "}";
    }

    /**
     * Defaults to false when the value is never set. It also does not appear in toString.
     */
    private boolean hasCouponBack;

    public boolean isHasCouponBack() {
        return hasCouponBack;
    }

    public void setHasCouponBack(boolean hasCouponBack) {
        this.hasCouponBack = hasCouponBack;
    }
}
