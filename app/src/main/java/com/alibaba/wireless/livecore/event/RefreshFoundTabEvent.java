package com.alibaba.wireless.livecore.event;

/**
 *  刷新发现页面
 * */
public class RefreshFoundTabEvent {
}
