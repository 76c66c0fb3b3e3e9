/*
 * Holds the data for one promotion entry; every field is marked @UIField, and two int fields serve
 * as coupon and text display flags.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotionv2;

import com.alibaba.wireless.mvvm.util.UIField;

public class PromotionItemVMV2 {
    /**
     * 优惠券名称
     */
    @UIField
    public String name;

    /**
     * 优惠信息摘要
     */
    @UIField
    public String summary;

    /**
     * 是否展示为优惠券
     */
    @UIField
    public int couponShow;

    /**
     * 是否展示为文字
     */
    @UIField
    public int textShow;
}
