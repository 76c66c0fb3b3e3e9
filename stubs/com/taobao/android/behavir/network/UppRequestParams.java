// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppRequestParams: only what the app calls.
package com.taobao.android.behavir.network;

public class UppRequestParams {
    public String VERSION;
    public Object extParams;
    public Object identifier;
    public Object passString;
    public Object plans;
    public Object policiesHistory;
    public Object policiesIdentity;
    public Object policiesResult;
    public Object previewParam;
    public Object requestType;
}
