/*
 * Reports the result of one coupon claim: on success it shows a toast and logs a click event with
 * the coupon's id and type, on error a failure toast that includes the message when one is given.
 */
package com.alibaba.wireless.divine_purchase.detail.activity;

import android.taobao.windvane.extra.uc.h;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import coupon.CouponRequester;

import java.util.HashMap;

/**
 * 领券回调
 */

public final class CouponReceiveCallback extends CouponRequester.CouponCallback {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The coupon this request was made for, fixed at construction so the logged id and type match
     * the coupon that was claimed.
     */
    public final CouponDisplayInfo info;

    public CouponReceiveCallback(CouponDisplayInfo info) {
        this.info = info;
    }

    @Override
    public final void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, 0L});
            return;
        }
        ToastUtils.showToastSafe(1, "领取成功", false);
        HashMap<String, String> kv = new HashMap<String, String>();
        final CouponDisplayInfo info = this.info;
        // String concatenation turns each value into text so it fits the String-to-String map.
        kv.put("couponId", info.getCouponId() + "");
        kv.put("couponType", info.getCouponType() + "");
        kv.put("spm-cnt", "a262eq.8239384.0.0");
        UTLog.pageButtonClickExt("cartGetCoupon", kv);
    }

    @Override
    public final void showError(String msg, String errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, 0L, msg, errorCode});
            return;
        }
        // A null or empty msg shows the fixed failure text alone; otherwise the toast text is
        // whatever h.a returns for the prefix and msg.
        final String message = !TextUtils.isEmpty(msg) ? h.a("领取失败, ", msg) : "领取失败";
        ToastUtils.showToastSafe(0, message, false);
    }
}
