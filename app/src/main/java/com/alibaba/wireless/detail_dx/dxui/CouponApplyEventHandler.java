/*
 * Handles a claim-coupon template event. The first event argument is a coupon id, which is looked
 * up in the bound data's promotionItems array. Only an item that may still be claimed and is
 * explicitly unclaimed is sent to CouponApi.requestCoupon. On success the item is marked claimed
 * in place, and the root view, data and context are handed to d.a; a failure changes nothing.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import app.netdata.CouponApi;

import java.util.ArrayList;

/**
 * 领取优惠券EventHandler
 */
public final class CouponApplyEventHandler extends AbsDinamicEventHandler {

    public interface OnApplyCallback {

        void success();

        void failed();
    }

    @Override
    public final void handleEvent(final View view, String eventName, Object eventParams, final Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        if (!(dinamicContext instanceof DinamicContext)) {
            return;
        }

        if (!(eventParams instanceof ArrayList)) {
            return;
        }

        if (((ArrayList) eventParams).size() == 0) {
            return;
        }

        final String couponId = (String) ((ArrayList) eventParams).get(0);
        if (TextUtils.isEmpty(couponId)) {
            return;
        }

        if (!(data instanceof JSONObject)) {
            return;
        }

        final JSONArray items = ((JSONObject) data).getJSONArray("promotionItems");

        int indexRef = -1;
        JSONObject item = null;
        // If nothing matches, item is left holding the last element scanned, so the indexRef check
        // below, not the null check, is what rejects a missing coupon.
        for (int i = 0, size = items.size(); i < size; i++) {
            item = items.getJSONObject(i);
            if (couponId.equals(item.getString("couponId"))) {
                indexRef = i;
                break;
            }
        }

        if (item == null || indexRef == -1) {
            return;
        }

        // Only an explicit false stops here with the sold-out toast; a missing canApply flag lets
        // the claim continue.
        if (Boolean.FALSE.equals(item.getBoolean("canApply"))) {
            ToastUtils.showToastSafe(0, "券已领完", false);
            return;
        }

        // Proceeds only when applied is explicitly false, so a missing flag is treated like
        // already claimed and returns silently.
        if (!Boolean.FALSE.equals(item.getBoolean("applied"))) {
            return;
        }

        // Final copies let the anonymous callback capture the found index, item and context.
        final int index = indexRef;
        final JSONObject item_1 = item;
        final Object dinamicContext_1 = dinamicContext;

        applyCoupon(item, new OnApplyCallback() {
            @Override
            public void success() {
                item_1.put("actionName", "已领取");
                item_1.put("applied", true);
                items.set(index, item_1);
                ((JSONObject) data).put("promotionItems", items);
                com.taobao.android.dinamic.d.a(((com.alibaba.wireless.roc.pelrito.DinamicContext) dinamicContext_1).getRootView(), data, dinamicContext_1);
            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * Reads couponId, couponType, bizId, promotionInfoType and sellerId from the item, and passes
     * the callback on wrapped with the coupon id in a CouponApplyCallback.
     */
    void applyCoupon(JSONObject item, CouponApplyEventHandler.OnApplyCallback callback) {
        long couponId = item.getLong("couponId");
        int couponType = item.getInteger("couponType");
        String bizId = item.getString("bizId");
        String promotionInfoType = item.getString("promotionInfoType");
        new CouponApi().requestCoupon(item.getLong("sellerId"),
                couponId,
                couponType,
                bizId,
                promotionInfoType,
                new CouponApplyCallback(callback, couponId));
    }
}
