package com.alibaba.wireless.home.newb.v2.event;

/**
 * 从 newb首页的tab处理切换事件
 */
public class HomeNavBarClickEvent {
}
