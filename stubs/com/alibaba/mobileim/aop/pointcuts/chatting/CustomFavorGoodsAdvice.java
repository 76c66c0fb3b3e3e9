// Stand-in for the IM SDK interface CustomFavorGoodsAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomFavorGoodsAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomFavorGoodsAdvice {
    boolean isEnableFavorGoods();
}
