/*
 * Plain data holder for one coupon's attributes, with a getter and setter for each field and no
 * logic of its own.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

public class CouponDetail {

    private int count;
    private String couponUrl;
    /**
     * Stored as a double; no rounding or currency handling happens here.
     */
    private double discountFee;
    /**
     * Kept as raw text; this class does not parse or check the end time against startTime.
     */
    private String endTime;
    private int id;
    private String name;
    private boolean phoneOnly;
    /**
     * Stored as a double, like discountFee; nothing here checks one value against the other.
     */
    private double startFee;
    private String startTime;
    /**
     * The meaning of each int value is not defined in this class.
     */
    private int type;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPhoneOnly() {
        return phoneOnly;
    }

    public void setPhoneOnly(boolean phoneOnly) {
        this.phoneOnly = phoneOnly;
    }

    public double getStartFee() {
        return startFee;
    }

    public void setStartFee(double startFee) {
        this.startFee = startFee;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
