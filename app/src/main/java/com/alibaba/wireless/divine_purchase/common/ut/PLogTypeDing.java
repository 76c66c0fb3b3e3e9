package com.alibaba.wireless.divine_purchase.common.ut;

/**
 * Same constant names as PLogType with a "-ding" suffix, so ordering-page events stay separate
 * from normal cart events.
 */
public interface PLogTypeDing {
    //订货首页
    String TRADE_CLICK_CART_EDITSWITHER = "n-cartEditSwithcer-ding";//操作 购物车编辑
    String TRADE_CLICK_CART_EDITSWITHER_FINISH = "n-cartEditSwithcerFinish-ding";//完成 购物车编辑
}
