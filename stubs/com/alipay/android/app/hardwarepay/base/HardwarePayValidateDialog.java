package com.alipay.android.app.hardwarepay.base;

// Stand-in for the payment SDK class com.alipay.android.app.hardwarepay.base.HardwarePayValidateDialog (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HardwarePayValidateDialog {
    public void dismiss() { }
    public void showAnimation() { }
    public void dismiss(int p0) { }
    public void updateMsg(java.lang.String p0, int p1, int p2) { }
    public void setValidateResult(boolean p0) { }
    public boolean isShown() { return false; }
    public boolean isValidateOk() { return false; }
    public java.lang.Object showDialog(java.lang.Object p0, int p1, java.lang.String p2, com.alipay.android.app.hardwarepay.base.HardwarePayValidateDialog.DialogButtonActionListener p3) { return null; }

    public static interface DialogButtonActionListener {
        void onAction(int p0);
    }
}
