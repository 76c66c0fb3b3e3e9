/*
 * Shows a coupon card built from a component's JSON payload and lets the user claim the coupon for
 * the seller in sellerId. setData parses the payload, hides the card when any needed part is
 * missing, binds the coupon model and installs a click listener. A click sends a coupon request,
 * and the reply decides whether the card hides and which toast appears.
 */
package com.alibaba.wireless.wangwang.cybertron.component.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AcquireCouponView;

public class CTAcquireCouponView extends AcquireCouponView {

    /**
     * CouponComponent.createView fills this from the page option "sellerId". It is read only at
     * click time, so a later assignment still applies to the next click.
     */
    public String sellerId;

    public CTAcquireCouponView(Context context) {
        super(context);
    }

    public CTAcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData data) {
        // A null payload hides the card instead of leaving an earlier coupon showing.
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        MtopAcquireCouponInfoResponseData responseData = JSON.parseObject(data.getData(),
                MtopAcquireCouponInfoResponseData.class);
        // If result or coupon is missing at any level, the card is hidden and bindDatas is never
        // reached with a null coupon.
        if (responseData == null || responseData.getResult() == null
                || responseData.getResult().getCoupon() == null) {
            setVisibility(View.GONE);
            return;
        }
        setCouponInfoModel(responseData.getResult().getCoupon());
        bindDatas();

        setOnAcauireCouponListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a seller id, no request is sent and the click does nothing.
                if (TextUtils.isEmpty(sellerId)) {
                    return;
                }
                RequestService.couponRequest(sellerId,
                        new com.alibaba.wireless.util.V5RequestListener<MtopAcquireCouponResponseData>() {

                            @Override
                            public void onUIDataArrive(Object bizCode,
                                                       MtopAcquireCouponResponseData data) {
                                if (data != null) {
                                    // On success the card is hidden and the success toast is
                                    // shown.
                                    if (data.isSuccess()) {
                                        CTAcquireCouponView.this.setVisibility(View.GONE);
                                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "领取成功",
                                                false);
                                    } else {
                                        String errorType = data.getErrorType();
                                        // A failure with no error type gives no feedback: the card
                                        // stays visible and no toast appears.
                                        if (TextUtils.isEmpty(errorType)) {
                                            return;
                                        }
                                        // "usual" errors hide the card and append the server's
                                        // errorMsg to the failure toast. "unusual" errors keep the
                                        // card visible and show the plain failure text. Any other
                                        // type is silent.
                                        if ("usual".equals(errorType)) {
                                            CTAcquireCouponView.this.setVisibility(View.GONE);
                                            String errorMsg = data.getErrorMsg();
                                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT,
                                                                     "领取失败" + errorMsg, false);
                                        } else if ("unusual".equals(errorType)) {
                                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "领取失败",
                                                                     false);
                                        }
                                    }
                                } else {
                                    // A null response counts as a failure but keeps the card and
                                    // its listener, so another click sends a new request.
                                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "领取失败", false);
                                }
                            }

                            @Override
                            public void onUIProgress(Object bizCode, String msg, int action,
                                                     int max) {

                            }
                        });
            }
        });

        // Visibility is set back only after a complete parse, which undoes a GONE left by an
        // earlier call.
        this.setVisibility(View.VISIBLE);
    }
}
