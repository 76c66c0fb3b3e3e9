/*
 * Interface of String constants, each implicitly public static final, that name two click events.
 */
package com.alibaba.wireless.divine_repid;

public interface RepidLogType {
    /**
     * 补货宝 购物车点击添加相似商品
     */
    String TRADE_CLICK_CART_SIMILAR_OFFER = "n-cartSimilarOffer";
    /**
     * 补货宝 点击相似商品跳转详情
     */
    String TRADE_CLICK_CART_TO_OFFERDETAIL = "n-cartToOfferDetail";

}
