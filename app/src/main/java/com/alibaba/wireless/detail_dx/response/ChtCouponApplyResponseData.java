/*
 * Plain MTOP data object carrying two coupon description strings.
 */
package com.alibaba.wireless.detail_dx.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCouponApplyResponseData implements IMTOPDataObject {
    public String couponDesc;
    public String subDesc;
}
