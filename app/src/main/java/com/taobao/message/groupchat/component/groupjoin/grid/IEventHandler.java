package com.taobao.message.groupchat.component.groupjoin.grid;

import com.taobao.message.kit.tools.event.EventListener;

/**
 * A widget that hands its events to a listener set from outside.
 */
public interface IEventHandler {

    void setEventListener(EventListener listener);
}
