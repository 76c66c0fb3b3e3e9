// Stand-in for the IM SDK interface OnBuyGoodsClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnBuyGoodsClickAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnBuyGoodsClickAdvice {
}
