// Stand-in for the BehaviR/BehaviX user-behaviour SDK class RequestTrack: only what the app calls.
package com.taobao.android.behavir.network;

public class RequestTrack {
    public static void commitState(mtopsdk.mtop.domain.MtopResponse response, com.alibaba.fastjson.JSONObject otherInfo) { }
}
