package com.alipay.mobile.common.amnet.biz;

// Stand-in for the payment SDK class com.alipay.mobile.common.amnet.biz.AmnetOperationManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AmnetOperationManager {
    public boolean isActivated() { return false; }
}
