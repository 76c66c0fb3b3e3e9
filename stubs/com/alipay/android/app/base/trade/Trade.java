package com.alipay.android.app.base.trade;

// Stand-in for the payment SDK class com.alipay.android.app.base.trade.Trade (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Trade {
    public int getBizId() { return 0; }
    public com.alipay.android.app.IAlipayCallback getAlipayCallback() { return null; }
    public com.alipay.android.app.IRemoteCallback getRemoteCallback() { return null; }
    public boolean isNoLoading() { return false; }
    public void setIsFingerPay(boolean p0) { }
    public java.lang.Object getKeyboardStatus() { return null; }
    public java.lang.Object getExternalInfo() { return null; }
}
