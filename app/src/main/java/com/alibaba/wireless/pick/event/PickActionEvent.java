/*
 * An immutable value that pairs one of the Action string constants with the id of the feed it
 * applies to. Both fields are set at construction and only read afterwards.
 */
package com.alibaba.wireless.pick.event;

public class PickActionEvent {

    public interface Action {
        String SHIELD_FEEDS = "shieldFeeds";
        String DELETE_FEEDS = "deleteFeeds";
        String REVOKE_FOLLOW = "revokeFollowAccount";
    }

    private String action;
    private long feedId;

    public PickActionEvent(String action, long feedId) {
        this.action = action;
        this.feedId = feedId;
    }

    public String getAction() {
        return action;
    }

    public long getFeedId() {
        return feedId;
    }
}
