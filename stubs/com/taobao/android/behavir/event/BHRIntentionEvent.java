// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRIntentionEvent: only what the app calls.
package com.taobao.android.behavir.event;

public class BHRIntentionEvent extends com.taobao.android.behavir.event.BHREvent {
    public static com.taobao.android.behavir.event.BHRIntentionEvent eventWithIntentionName(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alibaba.fastjson.JSONObject arg2) { return null; }
}
