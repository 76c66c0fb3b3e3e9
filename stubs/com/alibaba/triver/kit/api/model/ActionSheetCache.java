// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.model.ActionSheetCache: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.model;

public class ActionSheetCache {
    public Object getData() { return null; }
    public void add(String p0, com.alibaba.fastjson.JSONArray p1) {}
    public void add(String p0, String p1) {}
    public void add(String p0, com.alibaba.fastjson.JSONObject p1) {}
}
