// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHREvent: only what the app calls.
package com.taobao.android.behavir.event;

public class BHREvent {
    public Object actionName;
    public Object actionType;
    public Object bizArgKVMapObject;
    public Object bizArgsMap;
    public Object createTime;
    public void addBrMark() { }
    public com.alibaba.fastjson.JSONObject toJsonObject() { return null; }
    public Object scene;
    public String sessionId;
}
