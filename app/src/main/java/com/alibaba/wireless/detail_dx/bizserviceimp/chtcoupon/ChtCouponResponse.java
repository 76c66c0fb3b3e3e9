/*
 * Wraps the coupon-apply reply. getData returns the typed ChtCouponApplyResponseData as Object, so
 * callers must cast it.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChtCouponResponse extends BaseOutDo {

    private ChtCouponApplyResponseData data;

    public
    @Override
    Object getData() {
        return data;
    }

    public void setData(ChtCouponApplyResponseData data) {
        this.data = data;
    }
}
