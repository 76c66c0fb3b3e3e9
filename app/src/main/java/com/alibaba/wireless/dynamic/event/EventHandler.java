/*
 * Contract that NDEventDispatcher calls once it has matched an event model's type to a handler.
 */
package com.alibaba.wireless.dynamic.event;

import com.alibaba.wireless.dynamic.protocol.EventModel;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

/**
 * EventName对应的事件
 * 
 */
public interface EventHandler {

    void onTrigger(WXComponent component, EventModel eventDO);
}
