/*
 * Reacts to the outcome of a coupon claim request. On success it shows a fixed toast, notifies the
 * optional handler callback and records a click event carrying the coupon id. On failure it shows
 * a toast, appending the server message when one is present, and then notifies the callback.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;

import app.netdata.CouponApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtils;

import java.util.HashMap;

public final class CouponApplyCallback extends CouponApi.CouponCallback {
    private static transient ISurgeon $surgeonFlag;
    public final long couponId;
    public final CouponApplyEventHandler.OnApplyCallback callback;

    public CouponApplyCallback(CouponApplyEventHandler.OnApplyCallback callback, long couponId){
        this.callback = callback;
        this.couponId = couponId;
    }

    @Override
    public void onSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation reports support for this method's key, the call and its
        // arguments go to the dispatcher, and the body below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, 0L});
            return;
        }
        ToastUtils.showToastSafe(0, "领取成功", false);
        if(callback != null){
            callback.success();
        }
        HashMap<String,String> args = new HashMap<>();
        // The id becomes text by string concatenation, so 42 is sent as "42".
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
        ToastUtils.showToastSafe(0, TextUtils.isEmpty(errorMessage)? "领取失败":("领取失败, "+errorMessage), false);
        if(callback != null){
            callback.failed();
        }
    }
}
