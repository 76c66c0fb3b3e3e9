package com.alipay.android.app.base.pay;

// Stand-in for the payment SDK interface com.alipay.android.app.base.pay.IActivityAdapter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IActivityAdapter {
    void oncreate(android.os.Bundle p0, android.app.Activity p1);
    boolean onKeyDown(int p0, android.view.KeyEvent p1);
    void onConfigurationChanged(android.content.res.Configuration p0);
    void onSaveInstanceState(android.os.Bundle p0);
    void onNewIntent(android.content.Intent p0);
    void finish();
    void dispose();
    void showLoading(java.lang.String[] p0);
    void dismissLoading();
    void showDialog(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.alipay.android.app.flybird.ui.event.FlybirdActionType p3, java.lang.String p4, com.alipay.android.app.flybird.ui.event.FlybirdActionType p5);
    void showDialog(java.lang.String p0, java.lang.String p1, java.util.List<com.alipay.android.app.flybird.ui.data.FlybirdDialogButton> p2);
    void showToast(java.lang.String p0, java.lang.String p1);
    void openActivity(android.content.Intent p0);
    void startScroll();
    void updateProgressMessage(java.lang.String p0);
    void showContentView(android.view.View p0, int p1, com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame p2);
    android.app.Activity getShowerActivity();
    void setOnFormEventLinstener(com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener p0);
    void addMaskView();
    void removeMaskView();
    void hideContentView();
    void resumeContentView();
    android.view.View getCurrentView();
    void setAnimMode(int p0);
}
