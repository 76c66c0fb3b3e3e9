package com.alibaba.wireless.home.event;

/**
 * 只刷新首页frag内球首页资源
 */
public class RefreshHomeFragEvent {
}
