/*
 * Coupon component data with public fields for tags, an action and a coupon parameter, each null
 * until assigned.
 */
package com.alibaba.wireless.cht.component.coupon;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ChtCouponVM implements ComponentData{

    public List<String> tags;

    public String action;

    public String couponParam;
}
