/*
 * Claims a coupon from a card. onEvent sends logged-out users to login and passes logged-in users
 * to onTakeCouponClick. That method reads the feed, author and coupon fields, logs a tracking
 * click and calls PickActionBO.takeCoupon. On success the card's couponInfo is marked drawStatus
 * true in place, and updateData posts a rebind of the card's root view on the main thread; on
 * failure only a toast is shown. Each method first defers to the ISurgeon hook when it supports
 * that method's index.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

public class TakeCouponEvent extends PickBaseEvent {
    /**
     * Static hook. When it supports index "1" to "3", that method's arguments go to
     * surgeon$dispatch and its own code is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, data, dinamicContext});
            return;
        }
        // Base handling runs before the login check, so it also happens for logged-out users.
        super.onEvent(view, data, dinamicContext);
        if (AliMemberHelper.getService().isLogin()) {
            // Exceptions are logged and not rethrown, so bad card data yields no action and no
            // crash.
            try {
                onTakeCouponClick(data, dinamicContext);
                return;
            } catch (Exception e) {
                Log.w("TakeCouponEvent", "take coupon failed on card data", e);
                return;
            }
        }
        // Reached only when not logged in; nothing here keeps the coupon request to run after
        // login.
        AliMemberHelper.getService().login(true);
    }

    public void onTakeCouponClick(final JSONObject data, final Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data, dinamicContext});
            return;
        }
        JSONObject info;
        // No action when data is null or has no non-null couponInfo object.
        if (data != null && data.containsKey("couponInfo") && (info = data.getJSONObject("couponInfo")) != null) {
            // Only an explicit true blocks the claim; a missing notFollowed continues.
            if (Boolean.TRUE.equals(data.getBoolean("notFollowed"))) {
                ToastUtil.showToast("请先关注再领取");
                return;
            }
            // The final copy lets the callback change the same couponInfo object that sits inside
            // data.
            final JSONObject couponInfo = info;
            long feedId = data.getLongValue("feedId");
            String authorLoginId = data.getString("authorLoginId");
            // getLongValue and getIntValue return 0 for missing keys. So a card without couponId
            // or couponType still sends a request, with 0 for those values.
            long couponId = info.getLongValue("couponId");
            int couponType = info.getIntValue("couponType");
            // The click is logged before the request, so it counts attempts, not successful
            // claims.
            UTLog.pageButtonClickExt("tiaohuo_card_receive_coupons", getUtArgs(data));
            PickActionBO.getInstance().takeCoupon(authorLoginId, feedId, couponId, couponType, new PickActionBO.Callback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon callbackSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(callbackSurgeon, "1")) {
                        callbackSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    ToastUtil.showToast("优惠券领取成功");
                    // Setting drawStatus on the nested object changes data itself, and updateData
                    // rebinds that data so the card shows the claimed state.
                    couponInfo.put("drawStatus", true);
                    TakeCouponEvent.this.updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ISurgeon callbackSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(callbackSurgeon, "2")) {
                        callbackSurgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    ToastUtil.showToast("优惠券领取失败");
                }
            });
        }
    }

    /**
     * The rebind is skipped without any message when the context is not a DinamicContext,
     * including when it is null.
     */
    private void updateData(final Object original, final Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, original, dinamicContext});
            return;
        }
        // Rebind on the main thread so the card reflects the changed data
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Object target = dinamicContext;
                if (target != null && (target instanceof DinamicContext)) {
                    // Rebinds the whole tree under the root view with the updated data and the
                    // context the event received.
                    Dinamic.bindData(((DinamicContext) target).getRootView(), original, dinamicContext);
                }
            }
        });
    }
}
