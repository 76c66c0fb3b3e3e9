package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

import com.alibaba.wireless.eventrouter.event.type.EventModel;

/**
 * Routes EventModel event models to registered subscribers; the shown code declares
 * only the contract, not how matching or delivery happens.
 */
public interface IEventRouter {

    void register(Object subscriber, IRouteEventCallback callback, EventModel... eventModels);

    void register(Object subscriber, EventModel... eventModels);

    void unregister(Object subscriber, EventModel... eventModels);

    void unregister(Object subscriber);

    void unregister(EventModel... eventModels);

    void fireEvent(EventModel... eventModels);

    void fireEvent(IRouteEvent event);

    /**
     * Variant that names a subscriber class alongside the event.
     */
    void fireEvent(IRouteEvent event, Class<?> subscriberClass);

}
