package com.alipay.android.msp.core.clients;

// Stand-in for the payment SDK class com.alipay.android.msp.core.clients.MspWindowClient (not served): the members that the app calls.

public class MspWindowClient {
    public static void runPendingTask(com.alipay.android.msp.core.clients.MspWindowClient p0) { }
    public com.alipay.android.msp.ui.presenters.MspContainerPresenter getContainerPresenter() { return null; }
    public boolean getSettingsPresenter() { return false; }
    public com.alipay.android.msp.ui.presenters.MspBasePresenter getCurrentPresenter() { return null; }
    public java.lang.Object getFrameStack() { return null; }
}
