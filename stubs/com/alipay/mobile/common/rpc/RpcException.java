package com.alipay.mobile.common.rpc;

// Stand-in for the payment SDK class com.alipay.mobile.common.rpc.RpcException (not served): the members that the app calls.

public class RpcException extends RuntimeException {
    public java.lang.Object getCode() { return null; }
}
