/*
 * Routes an event model to the handler for its type: AddEvent asks NDEventManager for a handler
 * and, if there is one, lets it act on the component.
 */
package com.alibaba.wireless.dynamic.event;

import android.text.TextUtils;

import com.alibaba.wireless.dynamic.protocol.EventModel;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

/**
 * 事件分发器
 */
public class NDEventDispatcher {
    /**
     * 转发事件：按事件类型查找对应的EventHandler并执行
     * 
     * @param component NDComponent
     * @param eventDO 事件模型
     */
    public static void AddEvent(WXComponent component, EventModel eventDO) {
        // A null model or an empty type returns before any lookup.
        if (eventDO == null || TextUtils.isEmpty(eventDO.type)) {
            return;
        }
        String type = eventDO.type;
        EventHandler handler = NDEventManager.getInstance().getEventHandler(type);
        // Types other than "click" get no handler from NDEventManager and are dropped silently.
        if (handler != null) {
            handler.onTrigger(component,eventDO);
        }
    }
}
