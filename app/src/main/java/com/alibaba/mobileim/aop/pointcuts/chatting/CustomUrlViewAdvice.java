// Stand-in for the IM SDK interface CustomUrlViewAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomUrlViewAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomUrlViewAdvice {
    android.view.View getCustomUrlView(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message, String url, com.alibaba.mobileim.conversation.YWConversation conversation);

    com.alibaba.mobileim.aop.model.GoodsInfo getGoodsInfoFromUrl(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message, String url, com.alibaba.mobileim.conversation.YWConversation conversation);
}
