// Stand-in for the message SDK class com.taobao.message.feature.api.data.eventchannel.bean.ChannelSubscriber (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.feature.api.data.eventchannel.bean;

public class ChannelSubscriber {
    public ChannelSubscriber() {
    }
    public ChannelSubscriber(Object p0, Object p1) {
    }
}
