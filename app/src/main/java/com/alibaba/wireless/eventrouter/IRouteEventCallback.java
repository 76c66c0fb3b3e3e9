/*
 * Receives routed events, exposing a priority and a check of whether an event applies.
 */
package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

public interface IRouteEventCallback {
    void onFireEvent(IRouteEvent routeEvent);

    int getPriority();

    boolean isValidEvent(IRouteEvent routeEvent);
}
