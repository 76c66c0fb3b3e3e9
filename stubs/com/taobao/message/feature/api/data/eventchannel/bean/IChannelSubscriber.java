// Stand-in for the message SDK interface com.taobao.message.feature.api.data.eventchannel.bean.IChannelSubscriber (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.feature.api.data.eventchannel.bean;

import java.util.List;

/** A subscriber of one event-channel topic. */
public interface IChannelSubscriber {
    /** The topic this subscriber listens to. */
    String topic();

    /** Receives the events posted to the topic. */
    void onEvent(List<ChannelEvent> events);
}
