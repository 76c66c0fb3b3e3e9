/*
 * Handles claim results the same way as the coupon callback in this package, but reports to the
 * interactive handler's callback type. Success shows a toast, notifies the optional callback and
 * commits a click event with the coupon id and a fixed spm value. Failure shows a toast and then
 * notifies the callback.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;

import app.netdata.CouponApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtils;

import java.util.HashMap;

public final class InteractiveCouponApplyCallback extends CouponApi.CouponCallback {
    private static transient ISurgeon $surgeonFlag;
    public final long couponId;
    public final InteractiveCouponApplyEventHandler.OnApplyCallback callback;

    public InteractiveCouponApplyCallback(InteractiveCouponApplyEventHandler.OnApplyCallback callback, long couponId){
        this.callback = callback;
        this.couponId = couponId;
    }

    @Override
    public void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        // Support for key 1 diverts the call and its arguments to the dispatcher and skips the
        // body.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, 0L});
            return;
        }
        ToastUtils.showToastSafe(0, "领取成功", false);
        if(callback != null){
            callback.success();
        }
        HashMap<String,String> args = new HashMap<>();
        args.put("couponId",couponId+"");
        args.put("spm-cnt","a262eq.8239380.0.0");
        DetailUTHelper.commitClickEvent("cartGetCoupon",args);
    }

    @Override
    public void onError(String errorMessage, String errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, 0L, errorMessage, errorCode});
            return;
        }
        // A null or empty message gives the bare failure text; any other message follows it after
        // a comma and a space.
        ToastUtils.showToastSafe(0, TextUtils.isEmpty(errorMessage)? "领取失败":("领取失败, "+errorMessage), false);
        if(callback != null){
            callback.failed();
        }
    }
}
