// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppMTopRequest: only what the app calls.
package com.taobao.android.behavir.network;

public class UppMTopRequest {
    public Object callback;
    public UppMTopRequest(Object arg0) { }
    public UppMTopRequest() { }
    public Object listener;
    public Object remoteBusiness;
    public Object requestParams;
    public interface UppMTopRequestCallback {
    }
}
