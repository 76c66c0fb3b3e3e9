package com.alibaba.wireless.eventrouter.event.model;

import com.alibaba.fastjson.JSONObject;

import eventmodel.BoundItemClickListener;

/**
 * An event carrying route data, its subscriber and event model, plus a validity check.
 */
public interface IRouteEvent {

    JSONObject getRouteData();

    Object getSubscriber();

    BoundItemClickListener getEventModel();

    boolean isValid();
}
