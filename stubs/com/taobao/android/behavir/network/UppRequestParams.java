// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppRequestParams: only what the app calls.
package com.taobao.android.behavir.network;

public class UppRequestParams {
    public String VERSION;
    public java.util.Map<String, String> extParams = new java.util.HashMap<>();
    public String identifier;
    public String passString;
    public String plans;
    public Object policiesHistory;
    public Object policiesIdentity;
    public Object policiesResult;
    public String previewParam;
    public String requestType;
}
