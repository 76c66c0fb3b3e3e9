// Stand-in for the message SDK class com.taobao.message.feature.api.data.eventchannel.bean.ChannelEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.feature.api.data.eventchannel.bean;

import com.alibaba.fastjson.JSONObject;

/** One event posted to an event-channel topic: the data its sender gave. */
public class ChannelEvent {
    private JSONObject data;

    public ChannelEvent() {
    }

    public ChannelEvent(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
