// Stand-in for the Halo UI framework class HaloNetworkResponse: only what the app calls.
package com.alibaba.android.halo.base.remote;

public class HaloNetworkResponse {
    public byte[] getBytedata() { return null; }
    public Object getHeaderFields() { return null; }
    public Object getOrigin() { return null; }
    public String getRetCode() { return null; }
    public String getRetMsg() { return null; }
    public String getTraceId() { return null; }
    public com.alibaba.fastjson.JSONObject getUltronData() { return null; }
    public boolean isApiSuccess() { return false; }
    public void setTraceId(String arg0) { }
    public void setUltronData(com.alibaba.fastjson.JSONObject arg0) { }
}
