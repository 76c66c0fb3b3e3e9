/*
 * Event object carrying only the channelName given at construction.
 */
package com.alibaba.wireless.live.view.gift.event;

public class GiftPopCloseEvent {
    public String channelName;

    public GiftPopCloseEvent(String channelName) {
        this.channelName = channelName;
    }
}
