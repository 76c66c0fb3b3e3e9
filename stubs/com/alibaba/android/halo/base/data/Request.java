// Stand-in for the Halo UI framework class Request: only what the app calls.
package com.alibaba.android.halo.base.data;

public class Request {
    public void appendParams(java.util.HashMap<String,String> arg0) { }
    public String getApiName() { return null; }
    public int getApiVersion() { return 0; }
    public Object getHeaders() { return null; }
    public java.util.HashMap<String, String> getParams() { return null; }
    public boolean isUseWua() { return false; }
    public void mergeRequest(com.alibaba.android.halo.base.data.Request arg0) { }
    public void setApiName(String arg0) { }
    public void setApiVersion(String arg0) { }
}
