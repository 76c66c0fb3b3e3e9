// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.model.ActionSheetCache: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.model;

/** The action sheet (more menu) settings a page gave, by key, kept with the app. */
public class ActionSheetCache {
    private final java.util.Map<String, Object> data = new java.util.concurrent.ConcurrentHashMap<>();
    public java.util.Map<String, Object> getData() { return data; }
    public void add(String p0, com.alibaba.fastjson.JSONArray p1) { put(p0, p1); }
    public void add(String p0, String p1) { put(p0, p1); }
    public void add(String p0, com.alibaba.fastjson.JSONObject p1) { put(p0, p1); }
    private void put(String key, Object value) {
        if (key != null && value != null) data.put(key, value);
    }
}
