package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 优惠券列表信息: the offer's coupon rows, in server order, that PromotionConverter turns into one
 * promotion row each. Both fields stay null until set.
 */
public class CouponInfoModel implements IMTOPDataObject {
    private String title;
    private List<CouponItem> couponList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy; it may be null.
     */
    public List<CouponItem> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponItem> couponList) {
        this.couponList = couponList;
    }
}
