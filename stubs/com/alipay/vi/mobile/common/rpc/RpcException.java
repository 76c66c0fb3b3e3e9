package com.alipay.vi.mobile.common.rpc;

// Stand-in for the payment SDK class com.alipay.vi.mobile.common.rpc.RpcException (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcException extends RuntimeException {
    public RpcException(java.lang.Integer p0, java.lang.String p1) {}
    public void setControl(java.lang.String p0) { }
}
