package com.alibaba.wireless.im.service.event;

/**
 * 所有消息刷新事件
 */
public class RefreshAllTypeMessageEvent {
}
