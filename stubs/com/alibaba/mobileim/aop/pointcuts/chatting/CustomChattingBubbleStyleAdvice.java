// Stand-in for the IM SDK interface CustomChattingBubbleStyleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingBubbleStyleAdvice {
    int getMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation conversation, com.alibaba.mobileim.conversation.YWMessage message, boolean isLeftMsg);

    int getLeftTextMsgBackgroundResId();

    int getLeftImageMsgBackgroundResId();



    int getRightTextMsgBackgroundResId();

    int getRightImageMsgBackgroundResId();



    boolean needRoundChattingImage();

    float getRoundRadiusDps();

    boolean needCustomBubbleImageView();

    int getBubbleRoundRadius();

    int getTBGoodsItemMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation conversation, com.alibaba.mobileim.conversation.YWMessage message, boolean isLeftMsg);

    android.graphics.Bitmap processBitmapOfRightImageMsg(android.graphics.Bitmap originImage);

    android.graphics.Bitmap processBitmapOfLeftImageMsg(android.graphics.Bitmap originImage);

    int getRightGeoMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation conversation);

    int getLeftGeoMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation conversation);

    int getLeftCustomMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation conversation);

    int getRightCustomMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation conversation);

    void modifyLeftItemParentViewAfterSetValue(com.alibaba.mobileim.conversation.YWMessage message, android.widget.RelativeLayout parentView, androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    void modifyRightItemParentViewAfterSetValue(com.alibaba.mobileim.conversation.YWMessage message, android.widget.RelativeLayout parentView, androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);
}
