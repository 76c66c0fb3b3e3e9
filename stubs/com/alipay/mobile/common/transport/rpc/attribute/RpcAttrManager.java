package com.alipay.mobile.common.transport.rpc.attribute;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager (not served): the members that the app calls.

public class RpcAttrManager {
    public static com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute getInstance() { return null; }
}
