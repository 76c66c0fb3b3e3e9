// Stand-in for the message SDK class com.taobao.message.feature.api.data.eventchannel.bean.ChannelSubscriber (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.feature.api.data.eventchannel.bean;

import com.taobao.message.message_open_api.core.IObserver;

import java.util.List;

/** Hands each event posted to its topic to an open-API observer, as the event's data. */
public class ChannelSubscriber implements IChannelSubscriber {
    private final String topic;
    private final IObserver<Object> observer;

    public ChannelSubscriber(String topic, IObserver<Object> observer) {
        this.topic = topic;
        this.observer = observer;
    }

    @Override
    public String topic() {
        return topic;
    }

    @Override
    public void onEvent(List<ChannelEvent> events) {
        if (observer == null || events == null) {
            return;
        }
        for (ChannelEvent event : events) {
            observer.onNext(event.getData());
        }
    }
}
