/*
 * Response wrapper whose setData stores the coupon apply payload and whose getData hands it back.
 */
package com.alibaba.wireless.detail_dx.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChtCouponResponse extends BaseOutDo {
    private ChtCouponApplyResponseData data;

    /**
     * Returns null until setData runs; callers cast the Object to ChtCouponApplyResponseData.
     */
    @Override
    public Object getData() {
        return data;
    }

    public void setData(ChtCouponApplyResponseData data) {
        this.data = data;
    }
}
