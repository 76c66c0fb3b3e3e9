/*
 * Holds one displayed coupon or promotion entry as plain mutable fields: its name, condition,
 * type, description, time window, activity link, ids and an applied flag. Each setter stores its
 * argument unchanged and each getter returns the stored value, with no validation, copying or
 * cross-field checks.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class DisplayInfoItem {
    private String couponName;
    private String condition;
    private String couponType;
    private String couponDesc;
    /**
     * All three time values are kept as text; nothing here parses them or checks that startTime
     * comes before endTime.
     */
    private String validTime;
    private String startTime;
    private String endTime;
    /**
     * Stored as raw text with no URL format check.
     */
    private String activityUrl;
    private String desc;
    /**
     * The ids and type read as 0 and applyStatus reads as false until set, so callers cannot tell
     * an unset value from a real zero or false.
     */
    private long couponId;
    private int type;
    private boolean applyStatus;
    private long userId;
    private String titleDesc;


    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setApplyStatus(boolean applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Uses a get prefix rather than is, but under JavaBeans naming it still pairs with
     * setApplyStatus as the applyStatus property.
     */
    public boolean getApplyStatus() {
        return applyStatus;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
