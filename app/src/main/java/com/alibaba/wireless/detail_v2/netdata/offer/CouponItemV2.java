package com.alibaba.wireless.detail_v2.netdata.offer;

/**
 * One coupon of the aggregate promotion list; the page reads none of its fields.
 */
public class CouponItemV2 {
}
