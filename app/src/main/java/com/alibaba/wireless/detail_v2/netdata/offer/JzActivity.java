/*
 * Wraps a single coupon id, which reads as 0 until setJzCouponId is called.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class JzActivity {
    private long jzCouponId;

    public long getJzCouponId() {
        return jzCouponId;
    }

    public void setJzCouponId(long jzCouponId) {
        this.jzCouponId = jzCouponId;
    }
}
