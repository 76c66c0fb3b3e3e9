package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One coupon picked to send in a chat. Type 8 is free shipping; 0 a shop coupon and 1 an item
 * coupon, with their amount off, the least spend, and when they are valid.
 */
public class Mtop1688KaleServiceResponseCoupon implements IMTOPDataObject {
    private int type;
    private String name;
    private double discountFee;
    private double startFee;
    private String startTime;
    private String endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
