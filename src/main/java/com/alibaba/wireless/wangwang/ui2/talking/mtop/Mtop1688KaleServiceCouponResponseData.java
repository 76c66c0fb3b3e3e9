package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the query for the coupons picked to send: the coupons, and the page that lists them.
 */
@Getter
@Setter
public class Mtop1688KaleServiceCouponResponseData implements IMTOPDataObject {
    private List<Mtop1688KaleServiceResponseCoupon> data;
    private String url;
}
