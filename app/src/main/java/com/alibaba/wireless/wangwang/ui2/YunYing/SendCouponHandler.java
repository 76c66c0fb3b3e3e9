/*
 * Builds one chat message from the coupon detail held by the YunYing info and sends it through the
 * presenter to the conversation given at construction. The first coupon's type picks the message:
 * 8 gives a free-shipping card, 0 a shop coupon and 1 an item coupon. Each message is filled from
 * that coupon's fields plus the apply URL taken from the whole response.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

public class SendCouponHandler extends YunYingActionHandler {
    private String mConversationId;
    private boolean mIsTribe;
    /**
     * The conversation id and tribe flag are stored unchanged and handed to whichever send method
     * runs, so one handler always targets a single conversation.
     */
    public SendCouponHandler(YunYingInfo info, TalkingPresenter p,String conversationid,boolean istribe) {
        super(info, p);
        mConversationId = conversationid;
        mIsTribe = istribe;
    }

    @Override
    public void executor() {
        // The coupon detail is read when the action runs, not when the handler is built, so it
        // reflects whatever the info holds at that moment.
        final Mtop1688KaleServiceCouponResponseData coupondata = mYunYingInfo.getCouponDetail();
        // A null response or an empty coupon list is shown to the user as "already given out".
        if (coupondata==null||CollectionUtil.isEmpty(coupondata.getData())) {
            ToastUtil.showToast("该优惠券已发完");
            return;
        }

        // Only the first coupon in the list is sent.
        Mtop1688KaleServiceResponseCoupon coupon = coupondata.getData().get(0);
        // Type 8 becomes a free-shipping card, which carries only the dates and link, not the
        // amount or threshold.
        if (8 ==coupon.getType()) {//包邮
            H5FreeShipModel h5FreeShipModel = new H5FreeShipModel();
            h5FreeShipModel.setStartTime(coupon.getStartTime());
            h5FreeShipModel.setEndTime(coupon.getEndTime());
            h5FreeShipModel.setApplyUrl(coupondata.getUrl());
            mPresenter.sendFreeShipMessage(mConversationId,h5FreeShipModel,mIsTribe);
        }else if (coupon.getType() == 0){ //店铺优惠券
            H5CouponModel h5CouponModel = new H5CouponModel();
            h5CouponModel.setTitle(coupon.getName());
            h5CouponModel.setAmount(coupon.getDiscountFee());
            h5CouponModel.setStartFee(coupon.getStartFee());
            h5CouponModel.setStartTime(coupon.getStartTime());
            h5CouponModel.setEndTime(coupon.getEndTime());
            h5CouponModel.setApplyUrl(coupondata.getUrl());
            // Shop coupons (type 0) are stored in the model as type 1.
            h5CouponModel.setType(1);
            mPresenter.sendShopCouponMessage(mConversationId, h5CouponModel,mIsTribe);

        }else if (1 ==coupon.getType()){//商品券
            H5CouponModel h5CouponModel = new H5CouponModel();
            h5CouponModel.setTitle(coupon.getName());
            h5CouponModel.setAmount(coupon.getDiscountFee());
            h5CouponModel.setStartFee(coupon.getStartFee());
            h5CouponModel.setStartTime(coupon.getStartTime());
            h5CouponModel.setEndTime(coupon.getEndTime());
            h5CouponModel.setApplyUrl(coupondata.getUrl());
            // Item coupons (type 1) are stored as type 2, so the model's type is always one more
            // than the coupon's.
            h5CouponModel.setType(2);
            mPresenter.sendItemCouponMessage(mConversationId, h5CouponModel, mIsTribe);

        }
    }
}
