/*
 * Event that carries only the name of a channel to share to.
 */
package com.alibaba.wireless.privatedomain.distribute.event;

public class ShareToChannelEvent {

    public String channelName;

    public ShareToChannelEvent(String channelName) {
        this.channelName = channelName;
    }

}
