package com.alipay.mobile.common.amnet.biz;

// Stand-in for the payment SDK class com.alipay.mobile.common.amnet.biz.AmnetOperationManager (not served): the members that the app calls.

public class AmnetOperationManager {
    public boolean isActivated() { return false; }
}
