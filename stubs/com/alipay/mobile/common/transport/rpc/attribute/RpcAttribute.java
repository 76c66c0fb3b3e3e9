package com.alipay.mobile.common.transport.rpc.attribute;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute (not served): the members that the app calls.

public class RpcAttribute {
    public java.lang.Object getVersion() { return null; }
    public com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute getRpcAttr(java.lang.String p0) { return null; }
    public void storeRpcAttr(java.lang.String p0, java.lang.String p1) { }
}
