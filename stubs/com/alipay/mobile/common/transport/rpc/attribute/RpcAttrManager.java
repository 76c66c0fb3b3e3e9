package com.alipay.mobile.common.transport.rpc.attribute;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcAttrManager {
    public static synchronized com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager getInstance() { if (sInstance == null) { sInstance = new RpcAttrManager(); } return sInstance; }
    private static com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager sInstance;
    public com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute getRpcAttr(java.lang.String p0) { return null; }
    public void storeRpcAttr(java.lang.String p0, java.lang.String p1) { }
}
