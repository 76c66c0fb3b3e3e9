/*
 * Routes events: subscribers are registered per type string, either as a builder or as a class.
 * dispatchEvent delivers a BaseEvent, and dispatchGlobalMsg sends a data map with or without a
 * type.
 */
package com.alibaba.android.halo.base.event.base;

import java.util.HashMap;


/**
 * 事件分发的调度中心
 */
public interface IEventHandler {
    void registerEventSubscriber(String type, ISubscriberBuilder builder);
    <T extends Class<? extends BaseSubscriber>> void registerEventSubscriber(String type, T subscriber);

    /**
     * 派发事件
     * @param baseEvent
     */
    void dispatchEvent(BaseEvent baseEvent);

    void dispatchGlobalMsg(HashMap<String, Object> data);

    void dispatchGlobalMsg(String type, HashMap<String, Object> data);
}
