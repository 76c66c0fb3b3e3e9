package com.alibaba.wireless.home.event;

/**
 * 猜你喜欢获取更多商品事件
 * 猜你喜欢获取新的模板数据的事件
 */
public class HomeGuessRefreshEvent {
}
