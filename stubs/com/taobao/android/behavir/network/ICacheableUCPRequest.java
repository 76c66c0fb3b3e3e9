// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface ICacheableUCPRequest: only what the app calls.
package com.taobao.android.behavir.network;

public interface ICacheableUCPRequest {
    default com.alibaba.fastjson.JSONObject getSchemeMap() { return null; }
}
