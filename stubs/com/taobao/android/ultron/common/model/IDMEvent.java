// Stand-in for the Ultron data-model SDK class IDMEvent: only what the app calls.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

/** One event of a component: its JSON ({"type": ..., "fields": {...}}) and the components it touches. */
public class IDMEvent {
    private final JSONObject eventJson;
    private final java.util.List<IDMComponent> components;

    public IDMEvent() {
        this(new JSONObject(), null);
    }

    public IDMEvent(JSONObject eventJson, java.util.List<IDMComponent> components) {
        this.eventJson = eventJson != null ? eventJson : new JSONObject();
        this.components = components != null ? components : new java.util.ArrayList<IDMComponent>();
    }

    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getComponents() { return components; }
    public com.alibaba.fastjson.JSONObject getEventJson() { return eventJson; }
    public com.alibaba.fastjson.JSONObject getFields() { return eventJson.getJSONObject("fields"); }
    public String getType() { return eventJson.getString("type"); }
}
