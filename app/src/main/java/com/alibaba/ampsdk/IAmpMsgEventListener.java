package com.alibaba.ampsdk;

import com.taobao.tao.amp.event.AmpConversationOperationEvent;
import com.taobao.tao.amp.event.AmpGroupOperationEvent;
import com.taobao.tao.amp.event.AmpMsgArriveEvent;
import com.taobao.tao.amp.event.AmpMsgUpdateEvent;
import com.taobao.tao.amp.event.AmpSystemMsgArriveEvent;

/**
 * Told of one account's message events (AmpMsgEventHandler hands each event to the listener of
 * its owner).
 */
public interface IAmpMsgEventListener {

    void onAmpConversationOperationEvent(AmpConversationOperationEvent event);

    void onAmpGroupOperationEvent(AmpGroupOperationEvent event);

    void onAmpMsgArriveEvent(AmpMsgArriveEvent event);

    void onAmpMsgUpdateEvent(AmpMsgUpdateEvent event);

    void onAmpSystemMsgArriveEvent(AmpSystemMsgArriveEvent event);
}
