/*
 * Describes a shop or item coupon with its amount, minimum spend, validity times and title.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class H5CouponModel extends H5Model {
    // 店鋪优惠券
    public static final int H5_SHOP_COUPON = 1;
    // 指定商品优惠券
    public static final int H5_ITEM_COUPON = 2;
    /**
     * 优惠券类型
     * H5_SHOP_COUPON 或 H5_ITEM_COUPON
     */
    private int type;

    // 优惠券标题
    private String title;

    // 优惠券金额
    private double amount;

    // 起售金额
    private double startFee;

    // 起始时间
    private String startTime;

    // 结束时间
    private String endTime;

    // 标题同时作为摘要
    public void setTitle(String title) {
        // This also overwrites the inherited summary, and because this setter is written by hand
        // Lombok generates no setTitle of its own.
        this.title = title;
        summary = title;
    }
}
