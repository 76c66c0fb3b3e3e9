// Stand-in for the IM SDK interface CustomChattingBubbleStyleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingBubbleStyleAdvice {
    default <T> T getMsgBackgroundResId(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, boolean p2) {
        return null;
    }

    int getLeftTextMsgBackgroundResId();

    int getLeftImageMsgBackgroundResId();

    default <T> T getLeftGeoMsgBackgroundResId(Object p0) {
        return null;
    }

    default <T> T getLeftCustomMsgBackgroundResId(Object p0) {
        return null;
    }

    int getRightTextMsgBackgroundResId();

    int getRightImageMsgBackgroundResId();

    default <T> T getRightGeoMsgBackgroundResId(Object p0) {
        return null;
    }

    default <T> T getRightCustomMsgBackgroundResId(Object p0) {
        return null;
    }

    boolean needRoundChattingImage();

    float getRoundRadiusDps();

    boolean needCustomBubbleImageView();

    int getBubbleRoundRadius();

    default <T> T getTBGoodsItemMsgBackgroundResId(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, boolean p2) {
        return null;
    }
}
