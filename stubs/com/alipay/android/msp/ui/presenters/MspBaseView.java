package com.alipay.android.msp.ui.presenters;

// Stand-in for the payment SDK's cashier view that com.alipay.android.msp.ui.presenters.MspBasePresenter.getIView() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface MspBaseView {
    default void showLoadingView(java.lang.String p0) { android.util.Log.d("MspBaseView", "loading: " + p0); }
    default void showToastView(java.lang.String p0, java.lang.String p1, long p2) { android.util.Log.d("MspBaseView", "toast: " + p0); }
    default void stopLoadingView() { android.util.Log.d("MspBaseView", "loading stopped"); }
}
