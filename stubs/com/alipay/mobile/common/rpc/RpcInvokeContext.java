package com.alipay.mobile.common.rpc;

// Stand-in for the payment SDK class com.alipay.mobile.common.rpc.RpcInvokeContext (not served): the members that the app calls.

public class RpcInvokeContext {
    public void setExtParams(java.util.Map<java.lang.String,java.lang.String> p0) { }
    public java.util.Map<java.lang.String,java.lang.String> getResponseHeaders() { return new java.util.HashMap<>(); }
    public void setUseMultiplexLink(boolean p0) { }
    public void setGwUrl(java.lang.String p0) { }
    public void addRequestHeader(java.lang.String p0, java.lang.String p1) { }
}
