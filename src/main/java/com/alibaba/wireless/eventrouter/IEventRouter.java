package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

import eventmodel.BoundItemClickListener;

/**
 * Routes BoundItemClickListener event models to registered subscribers; the shown code declares
 * only the contract, not how matching or delivery happens.
 */
public interface IEventRouter {

    void register(Object subscriber, IRouteEventCallback callback, BoundItemClickListener... eventModels);

    void register(Object subscriber, BoundItemClickListener... eventModels);

    void unregister(Object subscriber, BoundItemClickListener... eventModels);

    void unregister(Object subscriber);

    void unregister(BoundItemClickListener... eventModels);

    void fireEvent(BoundItemClickListener... eventModels);

    void fireEvent(IRouteEvent event);

    /**
     * Variant that names a subscriber class alongside the event.
     */
    void fireEvent(IRouteEvent event, Class<?> subscriberClass);

}
