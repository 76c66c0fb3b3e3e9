/*
 * Looks up a seller's coupon and, when the lookup succeeds, builds an AcquireCouponView and hands
 * it to the caller's ViewCallback. The view's claim button sends a second request through
 * RequestService.couponRequest. The reply to that request decides whether the view is hidden and
 * which toast is shown. If any input is missing or the lookup fails, no view is created and the
 * callback is not called.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AcquireCouponView;

public class ChatUtils {
    /**
     * Receives the built coupon view; the caller decides where the view is attached.
     */
    public interface ViewCallback {
        void addView(AcquireCouponView view);
    }

    /**
     * 查询卖家优惠券信息
     *
     * @param context
     * @param sellerId
     * @param couponId
     * @param callback
     */
    public static void requestCouponInfo(final Context context, final String sellerId, String couponId, final ViewCallback callback) {
        // Any missing argument ends the call silently, and the callback is never invoked.
        if (context == null || TextUtils.isEmpty(sellerId) || TextUtils.isEmpty(couponId) || callback == null) {
            return;
        }
        RequestService.couponInfoRequest(couponId, sellerId, new V5RequestListener<MtopAcquireCouponInfoResponseData>() {
            @Override
            public void onUIDataArrive(Object o, MtopAcquireCouponInfoResponseData mtopAcquireCouponInfoResponseData) {
                if (mtopAcquireCouponInfoResponseData == null) {
                    return;
                }
                CouponResult couponResult = mtopAcquireCouponInfoResponseData.getResult();
                // A view is made only for a successful result that carries a coupon; otherwise
                // nothing is reported.
                if (couponResult != null && couponResult.isSuccess() && couponResult.getCoupon() != null) {
                    final AcquireCouponView acquireCouponView = new AcquireCouponView(context);
                    acquireCouponView.setCouponInfoModel(couponResult.getCoupon());
                    acquireCouponView.bindDatas();
                    acquireCouponView.setOnAcauireCouponListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click sends a fresh claim request for sellerId, so repeated
                            // clicks before a reply send repeated requests.
                            RequestService.couponRequest(sellerId, new V5RequestListener<MtopAcquireCouponResponseData>() {
                                @Override
                                public void onUIProgress(Object o, String s, int i, int i1) {

                                }

                                @Override
                                public void onUIDataArrive(Object o, MtopAcquireCouponResponseData mtopAcquireCouponResponseData) {
                                    if (mtopAcquireCouponResponseData != null) {
                                        // On success the view is hidden, so it cannot be claimed
                                        // again, and a success toast is shown.
                                        if (mtopAcquireCouponResponseData.isSuccess()) {
                                            acquireCouponView.setVisibility(View.GONE);
                                            ToastUtil.showToast("领取成功");
                                        } else {
                                            // On failure the error type decides the outcome.
                                            // "usual" hides the view and shows the failure toast
                                            // with the server's message appended. "unusual" shows
                                            // a plain failure toast and keeps the view. An empty
                                            // or other type shows nothing.
                                            String errorType = mtopAcquireCouponResponseData.getErrorType();
                                            if (!TextUtils.isEmpty(errorType)) {
                                                if ("usual".equals(errorType)) {
                                                    acquireCouponView.setVisibility(View.GONE);
                                                    ToastUtil.showToast("领取失败" + mtopAcquireCouponResponseData.getErrorMsg());
                                                } else if ("unusual".equals(errorType)) {
                                                    ToastUtil.showToast("领取失败");
                                                }
                                            }
                                        }
                                    } else {
                                        // A null reply keeps the view and shows a plain failure
                                        // toast.
                                        ToastUtil.showToast("领取失败");
                                    }
                                }
                            });
                        }
                    });
                    // The view is passed to the callback first and only then made visible.
                    callback.addView(acquireCouponView);
                    acquireCouponView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }
}
