/*
 * Adds content and coupon type strings to H5Model and makes the class Serializable.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class H5RedPackageModel extends H5Model implements Serializable {

    String content;

    String couponType;

    // 类型同时作为摘要
    public void setCouponType(String couponType) {
        // Lombok keeps this hand-written setter instead of generating its own.
        this.couponType = couponType;
        summary = couponType;
    }
}
