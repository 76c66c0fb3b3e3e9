/*
 * Holds one link, for applying for a coupon, with a plain getter and setter.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class ConsignActivity {

    private String applyCouponUrl;

    public String getApplyCouponUrl() {
        return applyCouponUrl;
    }

    public void setApplyCouponUrl(String applyCouponUrl) {
        this.applyCouponUrl = applyCouponUrl;
    }
}
