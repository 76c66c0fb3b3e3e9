package com.alipay.android.app.flybird.ui.window;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.window.BraletroIFormShower (not served): the members that the app calls.

public class BraletroIFormShower {
    public void setOnFormEventLinstener(Object p0) { }
    public void showLoading() { }
    public void showToast(java.lang.String p0, java.lang.String p1) { }
    public void dismissLoading() { }
    public void removeMaskView() { }
    public void showDialog(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.alipay.android.app.flybird.ui.event.FlybirdActionType p3, java.lang.String p4, com.alipay.android.app.flybird.ui.event.FlybirdActionType p5) { }
    public void showDialog(java.lang.String p0, java.lang.String p1, java.util.List<com.alipay.android.app.flybird.ui.data.FlybirdDialogButton> p2) { }
    public void showDialog(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.alipay.android.app.flybird.ui.event.FlybirdActionType p3, java.lang.Object p4, java.lang.Object p5) { }
    public android.app.Activity getShowerActivity() { return null; }
    public void showContentView(android.view.View p0, int p1, com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame p2) { }
    public void addMaskView() { }
    public void setAnimMode(int p0) { }
    public void showLoading(java.lang.String p0) { }
    public void openActivity(android.content.Intent p0) { }
    public void resumeContentView() { }
    public void hideContentView() { }
    public void dispose() { }
    public void showContentView(boolean p0, int p1, com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame p2) { }
}
