package com.alipay.vi.mobile.common.rpc;

// Stand-in for the payment SDK class com.alipay.vi.mobile.common.rpc.RpcException (not served): the members that the app calls.

public class RpcException extends RuntimeException {
    public RpcException(java.lang.Integer p0, java.lang.String p1) {}
    public void setControl(java.lang.String p0) { }
}
