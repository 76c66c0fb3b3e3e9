/*
 * Route event carrying only an EventModel, with no payload and no target subscriber, so the router
 * broadcasts it to every valid observer of that model.
 */
package com.alibaba.wireless.eventrouter.event.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.event.type.EventModel;

public class EmptyRouteEvent implements IRouteEvent {
    private EventModel eventModel;

    public EmptyRouteEvent(EventModel type) {
        eventModel = type;
    }
    @Override
    public EventModel getEventModel() {
        return eventModel;
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    @Override
    public JSONObject getRouteData() {
        return null;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats both null and "" as empty, so either kind of key makes the
        // event invalid.
        return eventModel != null && !TextUtils.isEmpty(eventModel.getKey());
    }
}
