// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppMTopRequest: only what the app calls.
package com.taobao.android.behavir.network;

public class UppMTopRequest {
    public Object callback;
    public UppMTopRequest(Object arg0) { }
    public UppMTopRequest() { }
    public void error(String code, String msg) { }
    public void execute(boolean randomScopeFirst, java.util.Map<String, String> scopes, boolean async, UppMTopRequestCallback callback) { }
    public Object listener;
    public static void configure(Object arg0) { }
    public Object remoteBusiness;
    public Object requestParams;
    public void start() { }
    public void success(com.alibaba.fastjson.JSONObject resultJson) { }
    public interface UppMTopRequestCallback {
        default void error(Object mtopResponse, String retCode, String retMsg) { }
        void error(String apiName, String errMsg);
        void start();
        default void success(Object mtopResponse, com.alibaba.fastjson.JSONObject dataParams) { }
        void success(com.alibaba.fastjson.JSONObject data);
    }
}
