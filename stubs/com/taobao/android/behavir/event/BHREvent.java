// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHREvent: only what the app calls.
package com.taobao.android.behavir.event;

public class BHREvent {
    public String actionName;
    public String actionType;
    public Object bizArgKVMapObject;
    public Object bizArgsMap;
    public Object createTime;
    public void addBrMark() { }
    public com.alibaba.fastjson.JSONObject toJsonObject() { return null; }
    public String scene;
    public String sessionId;
}
