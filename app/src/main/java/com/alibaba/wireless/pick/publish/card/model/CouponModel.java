package com.alibaba.wireless.pick.publish.card.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One coupon the seller can attach to a feed, as listed by the coupon query and passed back from
 * the coupon picker in an intent extra. An id of 0 or less means no coupon; couponId with type
 * identifies a coupon.
 */
public class CouponModel implements IMTOPDataObject, Serializable {
    private long couponId;
    // coupon kind; kind 8 is shown without a price unit
    private int type;
    private String couponName;
    private String couponDesc;
    private String couponType;
    private String validTime;
    private String condition;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
