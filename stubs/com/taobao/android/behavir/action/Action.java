// Stand-in for the BehaviR/BehaviX user-behaviour SDK class Action: only what the app calls.
package com.taobao.android.behavir.action;

public class Action {
    public void handle(com.taobao.android.behavir.solution.ContextImpl bhrContext, com.alibaba.fastjson.JSONObject parameter) { }
    public void handle(com.taobao.android.behavir.solution.ContextImpl bhrContext, com.alibaba.fastjson.JSONObject parameter, com.taobao.android.behavir.action.Action.Callback callback) { }
    public String getName() { return null; }
    public interface Callback {
        default void onCompleted(com.taobao.android.behavir.action.Action action, boolean success, String output, com.alibaba.fastjson.JSONObject trackInfo, com.taobao.android.behavir.solution.ContextImpl context) { }
    }
}
