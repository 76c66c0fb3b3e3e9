/*
 * Declares the send actions a chat screen offers. Card-style messages (offers, red package, shop
 * and item coupons, free shipping) and image URLs name a target and whether it is a group.
 * Position, text, local image and voice sends take only their content, with no target or group
 * argument.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;

public interface ISendMessage {
    void sendOffersMessage(String target, H5OffersCardModel h5OffersCardModel, boolean isTribe);

    void sendRedPackageMessage(String target, H5RedPackageModel h5RedPackageModel, boolean isTribe);

    void sendShopCouponMessage(String target, H5CouponModel h5CouponModel, boolean isTribe);

    void sendItemCouponMessage(String target, H5CouponModel h5CouponModel, boolean isTribe);

    void sendFreeShipMessage(String target, H5FreeShipModel h5FreeShipModel, boolean isTribe);

    void sendPositionMessage(PositionModel positionModel);

    void sendTextMessage(String content);

    void sendImageUrlMessage(String url, String target, boolean isTribe);

    void sendImageMessage(String imagePath, int width, int height);

    void sendVoiceMessage(VoiceModel voiceModel);
}
