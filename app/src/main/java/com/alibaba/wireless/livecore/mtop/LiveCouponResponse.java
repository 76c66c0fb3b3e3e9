package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of the live room's coupon list: the public and the private coupons of the room.
 */
public class LiveCouponResponse extends BaseOutDo {
    private LiveCouponData data;

    public void setData(LiveCouponData data) {
        this.data = data;
    }

    @Override
    public LiveCouponData getData() {
        return data;
    }
}
