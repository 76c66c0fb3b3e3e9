/*
 * Sticky EventBus payload posted after the splash shrinks onto the tagged view with bubble strings
 * present, carrying that tag and both strings.
 */
package com.alibaba.wireless.splash;

public class HomeBubbleAnimStartEvent {

    public String targetId;
    public String targetBubble;
    public String targetBubbleWhite;

    public HomeBubbleAnimStartEvent(String targetId, String targetBubble, String targetBubbleWhite) {
        this.targetId = targetId;
        this.targetBubble = targetBubble;
        this.targetBubbleWhite = targetBubbleWhite;
    }

}
