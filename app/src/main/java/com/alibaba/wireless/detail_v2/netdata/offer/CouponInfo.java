/*
 * Carries one coupon entry: title text, seller and coupon ids, a numeric type, whether it has been
 * received, and an error toast for a failed receive. It is Serializable and implements the mtopsdk
 * IMTOPDataObject interface. All accessors are plain field reads and writes.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponInfo implements Serializable, IMTOPDataObject {
    /**
     * 优惠券标题
     */
    private String couponText;

    /**
     * 卖家id
     */
    private long sellerId;

    /**
     * 优惠券id
     */
    private long couponId;

    /**
     * 优惠券类型
     */
    private int couponType;

    /**
     * 是否领取
     */
    private boolean received;

    /**
     * 领取错误提示
     */
    private String errorToast;

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * The flag is stored as a primitive boolean but exposed as Boolean. Reading it autoboxes, and
     * passing null to setReceived throws NullPointerException on unboxing.
     */
    public Boolean getReceived() {
        return received;
    }

    public void setReceived(Boolean received) {
        this.received = received;
    }

    public String getErrorToast() {
        return errorToast;
    }

    public void setErrorToast(String errorToast) {
        this.errorToast = errorToast;
    }
}
