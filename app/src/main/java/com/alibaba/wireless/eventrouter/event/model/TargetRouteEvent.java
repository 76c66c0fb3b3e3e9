/*
 * Event aimed at one subscriber, which the router delivers only to observers matching it.
 */
package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

import java.lang.ref.WeakReference;

/**
 * 事件传递的对象为某一特定的对象
 */
public class TargetRouteEvent<T> extends DataRouteEvent{

    /**
     * Held weakly, so the event does not keep its target alive; once the target is collected
     * getSubscriber returns null.
     */
    private WeakReference<T> subscriber;

    public TargetRouteEvent(EventModel eventModel, JSONObject obj, T targetSubscriber) {
        super(eventModel, obj);
        subscriber = new WeakReference<>(targetSubscriber);
    }

    @Override
    public T getSubscriber() {
        return subscriber != null ? subscriber.get() : null;
    }

    @Override
    public boolean isValid() {
        // Becomes invalid once the target is collected, and the router then drops it instead of
        // broadcasting it.
        return super.isValid() && getSubscriber() != null;
    }
}
