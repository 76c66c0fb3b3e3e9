/*
 * Payload-free EventBus event posted by the refreshFeed bridge action.
 */
package com.alibaba.wireless.privatedomain.moments.event;

/**
 * 刷新页面事件
 */
public class RefreshFeedEvent {
    public RefreshFeedEvent() {

    }
}
