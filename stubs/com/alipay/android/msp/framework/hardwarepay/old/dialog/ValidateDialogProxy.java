package com.alipay.android.msp.framework.hardwarepay.old.dialog;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.old.dialog.ValidateDialogProxy (not served): the members that the app calls.

public class ValidateDialogProxy {
}
