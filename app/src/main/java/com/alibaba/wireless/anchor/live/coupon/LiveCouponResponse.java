/*
 * Response type that the popups set as the coupon query's responseClass; it carries the payload as
 * LiveCouponData through setData and getData.
 */
package com.alibaba.wireless.anchor.live.coupon;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveCouponResponse extends BaseOutDo {
    private LiveCouponData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setData(LiveCouponData data) {
        this.data = data;
    }

    @Override
    public LiveCouponData getData() {
        return data;
    }

}
