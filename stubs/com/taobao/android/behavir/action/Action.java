// Stand-in for the BehaviR/BehaviX user-behaviour SDK interface Action: only what the app calls.
// An action that a solution runs (the tree's BaseAction and its subclasses implement it), told of its end through Callback.
package com.taobao.android.behavir.action;

public interface Action {
    void handle(com.taobao.android.behavir.solution.ContextImpl bhrContext, com.alibaba.fastjson.JSONObject parameter);
    void handle(com.taobao.android.behavir.solution.ContextImpl bhrContext, com.alibaba.fastjson.JSONObject parameter, com.taobao.android.behavir.action.Action.Callback callback);
    String getName();
    public interface Callback {
        default void onCompleted(com.taobao.android.behavir.action.Action action, boolean success, String output, com.alibaba.fastjson.JSONObject trackInfo, com.taobao.android.behavir.solution.ContextImpl context) { }
    }
}
