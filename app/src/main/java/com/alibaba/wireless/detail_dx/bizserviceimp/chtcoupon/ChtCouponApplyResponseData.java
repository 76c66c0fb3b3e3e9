/*
 * Holds the two text lines from a successful coupon-apply reply, which are shown together in a
 * toast.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCouponApplyResponseData implements IMTOPDataObject {
    /**
     * 领券提示的第二行文案
     */
    public String couponDesc;

    /**
     * 领券提示的第一行文案
     */
    public String subDesc;
}
