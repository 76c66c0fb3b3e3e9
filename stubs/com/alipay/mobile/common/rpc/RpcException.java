package com.alipay.mobile.common.rpc;

// Stand-in for the payment SDK class com.alipay.mobile.common.rpc.RpcException (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcException extends RuntimeException {
    /** The failure's code; no gateway is here to give one, so 0. */
    public int getCode() { return 0; }
}
