/*
 * Handles a Dinamic click that claims a coupon. The first event field is matched against couponId
 * in the promotionItems array of the bound JSON data. If that item is still claimable and not yet
 * claimed, sendCouponApplyRequest asks CouponBO for the coupon. On success the item is marked
 * claimed and the root view is rebound to the changed data.
 */
package com.alibaba.wireless.detail_v2.dinamic;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.CouponBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class CouponApplyEventHandler extends AbsDinamicEventHandler {
    /**
     * Lets sendCouponApplyRequest report back to handleEvent: success follows CouponBO's onSuccess
     * and failed follows onFail.
     */
    private interface OnApplyCallback {
        void success();

        void failed();
    }

    /**
     * 处理动态化中的事件，这里是在用户点击一个按钮时(触发一个click事件)，调用后台接口
     *
     * @param view         This is the view which raise the event
     * @param eventName    The name of this event
     * @param fields       The parsed arguments from the view's attributes
     * @param sourceData   the data which is bind to the source DinamicData
     * @param eventContext The context which this event occure
     */
    @Override
    public void handleEvent(View view, String eventName, Object fields, Object sourceData, Object eventContext) {
        super.handleEvent(view, eventName, fields, sourceData, eventContext);
        // The later rebind needs the DinamicContext's root view, so any other context ends
        // handling here.
        if (!(eventContext instanceof DinamicContext)) {
            return;
        }
        if (!(fields instanceof ArrayList) || ((ArrayList) fields).size() == 0) {
            return;
        }
        String promotionId = (String) ((ArrayList<Object>) fields).get(0);
        if (TextUtils.isEmpty(promotionId)) {
            return;
        }
        if (!(sourceData instanceof JSONObject)) {
            return;
        }
        //找出这个promotion信息
        JSONArray promotionList = ((JSONObject) sourceData).getJSONArray("promotionItems");
        JSONObject promotionItem = null;
        int index;
        // This is a linear search by couponId, and the loop breaks with index at the match.
        for (index = 0; index < promotionList.size(); index++) {
            promotionItem = promotionList.getJSONObject(index);
            if (promotionId.equals(promotionItem.getString("couponId"))) {
                break;
            }
        }
        // Without a match, promotionItem still holds the last element, so index is the only found
        // flag. With three items and no match, index ends at 3 and becomes -1.
        if (index >= promotionList.size()) {
            index = -1;
        }
        if (promotionItem == null || index == -1) {
            return;
        }
        // Only an explicit false stops here, with a "coupon exhausted" toast; a missing canApply
        // passes.
        if (Boolean.FALSE.equals(promotionItem.getBoolean("canApply"))) {
            ToastUtil.showToast("券已领完");
            return;
        }
        // Continues only when applied is explicitly false. True or missing returns silently, so an
        // already claimed coupon sends no second request.
        if (!Boolean.FALSE.equals(promotionItem.getBoolean("applied"))) {
            return;
        }
        final JSONObject finalPromotionItem = promotionItem;
        final int finalIndex = index;
        sendCouponApplyRequest(promotionItem, new OnApplyCallback() {

            @Override
            public void success() {
                // Mutates the shared JSON item so the button shows the "claimed" label. The
                // applied flag then makes later taps stop at the check above, and rebinding the
                // root view redraws from the updated sourceData.
                finalPromotionItem.put("actionName", "已领取");
                finalPromotionItem.put("applied", Boolean.valueOf(true));
                promotionList.set(finalIndex, finalPromotionItem);
                ((JSONObject) sourceData).put("promotionItems", promotionList);
                Dinamic.bindData(((DinamicContext) eventContext).getRootView(), sourceData, eventContext);
            }

            @Override
            public void failed() {

            }
        });
    }

    private void sendCouponApplyRequest(JSONObject couponInfo, final OnApplyCallback callback) {
        // Logs the click, then passes the seller id, coupon id, coupon type, bizId and
        // promotionInfoType from the item to CouponBO. The listener toasts the result and forwards
        // it to callback when one is given.
        UTLog.pageButtonClick("cartGetCoupon");
        CouponBO bo = new CouponBO();
        bo.getCoupon(couponInfo.getLong("sellerId"), couponInfo.getLong("couponId"), couponInfo.getInteger("couponType"),
                couponInfo.getString("bizId"), couponInfo.getString("promotionInfoType"),
                new CouponBO.GetCouponListener() {
                    @Override
                    public void onSuccess(long couponId) {
                        ToastUtil.showToast("领取成功");
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onFail(long couponId, String message, String errorMessageId) {
                        // Shows "claim failed" alone, or followed by a comma and the server
                        // message when one is present.
                        ToastUtil.showToast(TextUtils.isEmpty(message) ? "领取失败" : "领取失败" + ", " + message);
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                });
    }
}
