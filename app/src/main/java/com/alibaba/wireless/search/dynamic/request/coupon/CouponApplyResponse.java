/*
 * Response envelope for coupon apply. getData narrows the return type to the public data field.
 */
package com.alibaba.wireless.search.dynamic.request.coupon;

import mtopsdk.mtop.domain.BaseOutDo;

public class CouponApplyResponse extends BaseOutDo {

    public CouponApplyResponseData data;
    @Override
    public CouponApplyResponseData getData() {
        return data;
    }

}
