package com.alipay.mobile.common.rpc;

// Stand-in for the payment SDK class com.alipay.mobile.common.rpc.RpcInvokeContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcInvokeContext {
    public void setExtParams(java.util.Map<java.lang.String,java.lang.String> p0) { }
    public java.util.Map<java.lang.String,java.lang.String> getResponseHeaders() { return new java.util.HashMap<>(); }
    public void setUseMultiplexLink(boolean p0) { }
    public void setGwUrl(java.lang.String p0) { }
    public void addRequestHeader(java.lang.String p0, java.lang.String p1) { }
    public void setTimeout(long p0) { }
    public void setAppId(java.lang.String p0) { }
    public void setRequestHeaders(java.util.Map<java.lang.String,java.lang.String> p0) { }
    public void setCompress(boolean p0) { }
    public void setAppKey(java.lang.String p0) { }
    public void setResetCookie(boolean p0) { }
    public void setBgRpc(boolean p0) { }
    public void setAllowRetry(boolean p0) { }
    public void setUrgent(boolean p0) { }
    public void setRpcV2(boolean p0) { }
    public void setAllowBgLogin(boolean p0) { }
    public void setAllowNonNet(boolean p0) { }
    public void setSwitchUserLoginRpc(boolean p0) { }
    public void setGetMethod(boolean p0) { }
    public void setDisableEncrypt(boolean p0) { }
}
