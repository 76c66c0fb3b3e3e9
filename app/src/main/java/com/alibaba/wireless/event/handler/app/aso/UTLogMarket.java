/*
 * Defines the event name strings for a rating prompt: shown, feedback line clicked, cancel, back,
 * and encouragement dialog shown.
 */
package com.alibaba.wireless.event.handler.app.aso;

/**
 * All five values are distinct compile-time constants.
 */
public class UTLogMarket {
    // 显示提示弹窗
    public  final static String MARKET_SHOW   = "market_show";
    // 点击了一个恰当的评论语句
    public  final static String MARKET_FEED_CLICK    = "market_feed_click";
    // 点击了取消按钮
    public  final static String MARKET_CANCEL = "market_cancel";
    // 点击了返回按钮
    public  final static String MARKET_BACK   = "market_back";
    // 出现了好评鼓励弹窗
    public  final static String MARKET_ENCOURAGE = "market_encourage";
}
