// Stand-in for the IM SDK interface CustomChattingBubbleStyleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingBubbleStyleAdvice {
    default <T> T getMsgBackgroundResId(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, boolean p2) {
        return null;
    }

    default <T> T getLeftTextMsgBackgroundResId() {
        return null;
    }

    default <T> T getLeftImageMsgBackgroundResId() {
        return null;
    }

    default <T> T getLeftGeoMsgBackgroundResId(Object p0) {
        return null;
    }

    default <T> T getLeftCustomMsgBackgroundResId(Object p0) {
        return null;
    }

    default <T> T getRightTextMsgBackgroundResId() {
        return null;
    }

    default <T> T getRightImageMsgBackgroundResId() {
        return null;
    }

    default <T> T getRightGeoMsgBackgroundResId(Object p0) {
        return null;
    }

    default <T> T getRightCustomMsgBackgroundResId(Object p0) {
        return null;
    }

    default <T> T needRoundChattingImage() {
        return null;
    }

    default <T> T getRoundRadiusDps() {
        return null;
    }

    default <T> T needCustomBubbleImageView() {
        return null;
    }

    default <T> T getBubbleRoundRadius() {
        return null;
    }

    default <T> T getTBGoodsItemMsgBackgroundResId(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, boolean p2) {
        return null;
    }
}
