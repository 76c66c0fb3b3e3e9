package com.alipay.android.msp.ui.presenters;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.presenters.MspContainerPresenter (not served): the members that the app calls.

public class MspContainerPresenter {
    public boolean getBizId() { return false; }
}
