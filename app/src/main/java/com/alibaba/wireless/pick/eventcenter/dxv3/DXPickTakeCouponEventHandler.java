/*
 * Handles the take-coupon button on a feed card for logged-in users; others are sent to login
 * instead. The click requires a couponInfo object and a followed author. It then sends the author,
 * feed, coupon id and coupon type to PickActionBO.takeCoupon. On success it marks the coupon as
 * drawn inside the card JSON and re-renders the card.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

public class DXPickTakeCouponEventHandler extends DXPickBaseEventHandler {

    public static final long DX_EVENT_PICK_TAKE_COUPON_EVENT = 2592137464494602037L;

    @Override
    protected void onEvent(View widget, JSONObject data, Object subEntityData) {
        if (AliMemberHelper.getService().isLogin()) {
            try {
                onTakeCouponClick(widget, data,subEntityData);
            }catch (Exception e){
                Log.e("DXPickTakeCoupon", "take coupon failed", e);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * 领取优惠券按钮点击
     */
    public void onTakeCouponClick(View rootView, JSONObject data, Object dinamicContext) {
        if (data == null || !data.containsKey("couponInfo")) {
            return;
        }

        final JSONObject couponInfo = data.getJSONObject("couponInfo");
        if (couponInfo == null) {
            return;
        }

        // Only an explicit true for notFollowed stops the request; a missing value is treated as
        // followed.
        if(Boolean.TRUE.equals(data.getBoolean("notFollowed"))){
            ToastUtil.showToast("请先关注再领取");
            return;
        }

        // Missing numeric fields read as 0 through fastjson's value getters, and that 0 is sent in
        // the request.
        final long feedId = data.getLongValue("feedId");
        final String authorLoginId = data.getString("authorLoginId");
        long couponId = couponInfo.getLongValue("couponId");
        int couponType = couponInfo.getIntValue("couponType");
        UTLog.pageButtonClickExt("tiaohuo_card_receive_coupons",getUtArgs(data));
        PickActionBO.getInstance().takeCoupon(authorLoginId, feedId, couponId, couponType, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("优惠券领取成功");
                // couponInfo is the object nested in data, so setting drawStatus here is what
                // updateData renders.
                couponInfo.put("drawStatus", true);
                updateData(rootView, data, dinamicContext);
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("优惠券领取失败");
            }
        });
    }
}
