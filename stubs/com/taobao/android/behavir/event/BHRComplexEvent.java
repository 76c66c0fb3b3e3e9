// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRComplexEvent: only what the app calls.
package com.taobao.android.behavir.event;

public class BHRComplexEvent {
    public BHRComplexEvent(com.alibaba.fastjson.JSONArray arg0, com.alibaba.fastjson.JSONObject arg1) { }
    public BHRComplexEvent() { }
}
