// Stand-in for the Ultron data-model SDK class IDMComponent: only what the app calls.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One component of an Ultron page: its key in the response's "data" map, its own JSON (tag, type,
 * id, fields, events, hidden, position, status), the container it renders in and its children in
 * the hierarchy.
 */
public class IDMComponent {
    protected String key;
    protected JSONObject data;
    protected String containerType;
    protected JSONObject containerInfo;
    protected final List<IDMComponent> children = new ArrayList<>();
    protected IDMComponent parent;
    protected final Map<String, Object> extMap = new HashMap<>();
    private JSONObject recordedFields;
    private int modifiedCount;

    public IDMComponent() {
        this(null, new JSONObject(), null, null);
    }

    public IDMComponent(String key, JSONObject data, String containerType, JSONObject containerInfo) {
        this.key = key;
        this.data = data != null ? data : new JSONObject();
        this.containerType = containerType;
        this.containerInfo = containerInfo;
    }

    public java.util.List<com.taobao.android.ultron.common.model.IDMComponent> getChildren() { return children; }
    public com.alibaba.fastjson.JSONObject getContainerInfo() { return containerInfo; }
    public String getContainerType() { return containerType; }
    public com.alibaba.fastjson.JSONObject getData() { return data; }

    /** Builds the events of the "events" entry per trigger name; each trigger holds a list. */
    public java.util.Map<String,java.util.List<com.taobao.android.ultron.common.model.IDMEvent>> getEventMap() {
        Map<String, List<IDMEvent>> map = new HashMap<>();
        JSONObject events = getEvents();
        if (events == null) {
            return map;
        }
        for (String trigger : events.keySet()) {
            List<IDMEvent> list = new ArrayList<>();
            Object value = events.get(trigger);
            if (value instanceof JSONArray) {
                for (Object item : (JSONArray) value) {
                    if (item instanceof JSONObject) {
                        list.add(new IDMEvent((JSONObject) item, null));
                    }
                }
            } else if (value instanceof JSONObject) {
                list.add(new IDMEvent((JSONObject) value, null));
            }
            map.put(trigger, list);
        }
        return map;
    }

    public com.alibaba.fastjson.JSONObject getEvents() { return data.getJSONObject("events"); }
    public java.util.Map<String, Object> getExtMap() { return extMap; }

    /** The "fields" entry, created empty when absent so callers can write into it. */
    public com.alibaba.fastjson.JSONObject getFields() {
        JSONObject fields = data.getJSONObject("fields");
        if (fields == null) {
            fields = new JSONObject();
            data.put("fields", fields);
        }
        return fields;
    }

    public com.alibaba.fastjson.JSONObject getHidden() { return data.getJSONObject("hidden"); }
    public String getId() { return data.getString("id"); }
    public String getKey() { return key; }

    /** The component whose children hold this one; null for the root or before linking. */
    public IDMComponent getParent() { return parent; }
    public void setParent(IDMComponent parent) { this.parent = parent; }
    public String getPosition() { return data.getString("position"); }
    public int getStatus() { return data.getIntValue("status"); }
    public String getTag() { return data.getString("tag"); }
    public String getType() { return data.getString("type"); }

    /** Keeps a copy of the fields so that rollBack can restore them. */
    public void record() {
        recordedFields = JSONObject.parseObject(getFields().toJSONString());
    }

    /** Restores the fields kept by the last record(); does nothing when none was kept. */
    public void rollBack() {
        if (recordedFields != null) {
            data.put("fields", recordedFields);
            recordedFields = null;
        }
    }

    public void updateModifiedCount() { modifiedCount++; }

    /** No validation rules are known to this stand-in, so every component is taken as valid. */
    public ValidateResult validate() { return new ValidateResult(true, null); }
}
