/*
 * Handles the outcome of a CouponApi coupon request. An error logs a custom tracking event, and
 * success shows a toast telling the user the discount was claimed.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;

import java.util.HashMap;

import app.netdata.CouponApi;

public final class CouponCallback extends CouponApi.CouponCallback {
    public void onError(final String errorCode, final String errorMsg) {
        HashMap<String, String> params = new HashMap<>();
        UTLog.customEvent("offer_detail_autocoupon_error", params);
    }

    public void onSuccess() {
        ToastUtils.showToastSafe(0, "您已成功领取优惠", false);
    }
}
