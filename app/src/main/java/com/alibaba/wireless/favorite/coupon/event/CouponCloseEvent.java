/*
 * Empty marker type with no fields or state; instances carry nothing beyond their class.
 */
package com.alibaba.wireless.favorite.coupon.event;

public class CouponCloseEvent {
    public CouponCloseEvent() {
    }
}
