/*
 * Pairs one coupon with a boolean success flag.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponResult {
    private CouponInfoModel coupon;
    private boolean success;
}
