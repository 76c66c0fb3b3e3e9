package com.alipay.mobile.framework.service.common;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.common.MpaasRpcService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MpaasRpcService {
    public <T> T getRpcProxy(java.lang.Class<T> p0) { return null; }
    public com.alipay.mobile.common.rpc.RpcInvokeContext getRpcInvokeContext(java.lang.Object p0) { return null; }

    public static class T {
    }
}
