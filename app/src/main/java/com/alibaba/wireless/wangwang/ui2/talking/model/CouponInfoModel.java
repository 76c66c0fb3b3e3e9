/*
 * Holds one coupon's text fields, including its availability time, use condition, type and the
 * seller it belongs to.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponInfoModel {
    private String avalibleTime;
    private String condition;
    private String couponId;
    private String couponName;
    private String couponType;
    private String couponTypeName;
    private String sellerId;
}
