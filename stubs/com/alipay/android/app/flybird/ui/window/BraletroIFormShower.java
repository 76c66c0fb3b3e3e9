package com.alipay.android.app.flybird.ui.window;

// Stand-in for the payment SDK interface com.alipay.android.app.flybird.ui.window.BraletroIFormShower (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface BraletroIFormShower {
    default void setOnFormEventLinstener(Object p0) { }
    default void showLoading() { }
    default void showToast(java.lang.String p0, java.lang.String p1) { }
    default void dismissLoading() { }
    default void removeMaskView() { }
    default void showDialog(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.alipay.android.app.flybird.ui.event.FlybirdActionType p3, java.lang.String p4, com.alipay.android.app.flybird.ui.event.FlybirdActionType p5) { }
    default void showDialog(java.lang.String p0, java.lang.String p1, java.util.List<com.alipay.android.app.flybird.ui.data.FlybirdDialogButton> p2) { }
    default void showDialog(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.alipay.android.app.flybird.ui.event.FlybirdActionType p3, java.lang.Object p4, java.lang.Object p5) { }
    default android.app.Activity getShowerActivity() { return null; }
    default void showContentView(android.view.View p0, int p1, com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame p2) { }
    default void addMaskView() { }
    default void setAnimMode(int p0) { }
    default void showLoading(java.lang.String p0) { }
    default void openActivity(android.content.Intent p0) { }
    default void resumeContentView() { }
    default void hideContentView() { }
    default void dispose() { }
    default void showContentView(boolean p0, int p1, com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame p2) { }
}
