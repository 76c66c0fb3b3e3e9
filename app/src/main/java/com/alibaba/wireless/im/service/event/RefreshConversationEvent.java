/*
 * Optionally names a user; with the no-argument constructor, getUserId returns null, so receivers
 * must allow for that.
 */
package com.alibaba.wireless.im.service.event;

public class RefreshConversationEvent {
    private String userId;

    public RefreshConversationEvent() {

    }

    public RefreshConversationEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
