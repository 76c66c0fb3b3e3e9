/*
 * Route event that adds a JSONObject payload to an EventModel and requires that payload for
 * validity, so the router drops the event when it is null.
 */
package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

public class DataRouteEvent extends EmptyRouteEvent{
    private JSONObject routeData;

    public DataRouteEvent(EventModel eventModel, JSONObject obj) {
        super(eventModel);
        routeData = obj;
    }

    @Override
    public EventModel getEventModel() {
        return super.getEventModel();
    }

    @Override
    public Object getSubscriber() {
        return super.getSubscriber();
    }

    @Override
    public JSONObject getRouteData() {
        return routeData;
    }

    @Override
    public boolean isValid() {
        // Needs a model with a non-empty key and a non-null payload; an empty JSONObject still
        // counts as valid.
        return super.isValid() && routeData != null;
    }
}
