package com.alipay.android.msp.core.clients;

// Stand-in for the payment SDK class com.alipay.android.msp.core.clients.MspWindowClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspWindowClient {
    public static void runPendingTask(com.alipay.android.msp.core.clients.MspWindowClient p0) { }
    public com.alipay.android.msp.ui.presenters.MspContainerPresenter getContainerPresenter() { return null; }
    public java.lang.Object getSettingsPresenter() { return null; }
    public com.alipay.android.msp.ui.presenters.MspBasePresenter getCurrentPresenter() { return null; }
    public com.alipay.android.msp.core.frame.MspFrameStack getFrameStack() { return new com.alipay.android.msp.core.frame.MspFrameStack(); }
}
