package com.alibaba.wireless.home.event;

/**
 * 强制刷新首页
 */
public class HomeForceRefreshEvent implements Event {
}
