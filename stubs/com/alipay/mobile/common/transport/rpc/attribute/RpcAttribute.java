package com.alipay.mobile.common.transport.rpc.attribute;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcAttribute {
    public java.lang.Object getVersion() { return null; }
    public com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute getRpcAttr(java.lang.String p0) { return null; }
    public void storeRpcAttr(java.lang.String p0, java.lang.String p1) { }
}
