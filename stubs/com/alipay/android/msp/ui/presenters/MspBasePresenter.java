package com.alipay.android.msp.ui.presenters;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.presenters.MspBasePresenter (not served): the members that the app calls.

public class MspBasePresenter<T> {
    public boolean getIView() { return false; }
    public android.app.Activity getActivity() { return null; }
}
