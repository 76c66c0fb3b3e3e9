/*
 * Event names passed to UTLog by MarketActivity: one exposure event when the screen is created and
 * one for each way the user leaves it.
 */
package com.alibaba.wireless.v5.market;

public class UTLogMarket {
    /*弹框曝光*/
    public static final String MARKET_SHOW = "market_show";
    /*意见反馈*/
    public static final String MARKET_FEED_CLICK = "market_feed_click";
    /*点击鼓励一下*/
    public static final String MARKET_ENCOURAGE = "market_encourage";
    /*点击取消*/
    public static final String MARKET_CANCEL = "market_cancel";
    /*点击返回键*/
    public static final String MARKET_BACK = "market_back";
}
