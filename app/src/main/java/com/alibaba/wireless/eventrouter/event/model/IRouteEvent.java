/*
 * Describes a routed event: its JSON payload, its subscriber, its EventModel type and whether it
 * is valid.
 */
package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.wireless.eventrouter.event.type.EventModel;

public interface IRouteEvent {

    JSONObject getRouteData();

    Object getSubscriber();

    EventModel getEventModel();

    boolean isValid();
}
