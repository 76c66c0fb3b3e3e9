// Stand-in for the IM SDK interface OnBuyGoodsClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnBuyGoodsClickAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnBuyGoodsClickAdvice {
    boolean onBuyGoodsClick(androidx.fragment.app.Fragment fragment, String goodsId, com.alibaba.mobileim.conversation.YWConversation conversation);
}
