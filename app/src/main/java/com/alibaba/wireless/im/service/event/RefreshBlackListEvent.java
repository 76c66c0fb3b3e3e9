package com.alibaba.wireless.im.service.event;

/**
 * 黑名单面板刷新事件
 */
public class RefreshBlackListEvent {
}
