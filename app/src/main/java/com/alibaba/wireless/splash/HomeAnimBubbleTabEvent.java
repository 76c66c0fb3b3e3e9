/*
 * EventBus payload telling whether the closed splash handed over bubble strings.
 */
package com.alibaba.wireless.splash;

public class HomeAnimBubbleTabEvent {

    public boolean hasBubble;

    public HomeAnimBubbleTabEvent(boolean hasBubble) {
        this.hasBubble = hasBubble;
    }
}
