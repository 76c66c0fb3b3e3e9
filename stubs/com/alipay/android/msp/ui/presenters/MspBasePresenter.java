package com.alipay.android.msp.ui.presenters;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.presenters.MspBasePresenter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspBasePresenter<T extends com.alipay.android.msp.ui.presenters.MspBaseView> {
    public T getIView() { return null; }
    public android.app.Activity getActivity() { return null; }
}
