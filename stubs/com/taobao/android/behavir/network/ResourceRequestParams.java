// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ResourceRequestParams: only what the app calls.
package com.taobao.android.behavir.network;

public class ResourceRequestParams implements ICacheableUCPRequest {
    public String API_NAME;
    public String VERSION;
    public Object algParams;
    public Object schemes;
}
