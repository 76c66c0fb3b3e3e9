/*
 * Immutable event that carries whether a coupon claim succeeded. The flag is set once in the
 * constructor and only read afterwards.
 */
package com.alibaba.wireless.detail_dx.event;

/**
 * 领取优惠券事件。
 *
 */
public class CouponApplyEvent {
    /**
     * 领取结果
     */
    private final boolean isSucceed;

    public CouponApplyEvent(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    /**
     * 领取是否成功
     */
    public boolean isSucceed() {
        return isSucceed;
    }
}
