package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.ResData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ResData<T> {
    public com.alipay.android.msp.network.model.ReqData mReqData;
    public int getResDataSize() { return 0; }
    public int getLength() { return 0; }
    public int getReqDataSize() { return 0; }
    public java.lang.Object getServerCost() { return null; }
    public com.alipay.android.msp.network.model.ResData toMapData() { return null; }
    public ResData(java.util.Map<java.lang.String, java.lang.Object> p0) {}
    public ResData() {}
}
