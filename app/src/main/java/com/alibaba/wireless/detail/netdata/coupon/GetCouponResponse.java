/*
 * Typed MTOP response wrapper: setData stores a GetCouponResponseData and the overridden getData
 * returns it with that type.
 */
package com.alibaba.wireless.detail.netdata.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetCouponResponse extends BaseOutDo {
    private GetCouponResponseData data;

    public void setData(GetCouponResponseData data) {
        this.data = data;
    }

    @Override
    public GetCouponResponseData getData() {
        return this.data;
    }
}
