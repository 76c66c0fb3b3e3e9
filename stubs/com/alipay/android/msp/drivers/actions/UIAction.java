package com.alipay.android.msp.drivers.actions;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.actions.UIAction (not served): the members that the app calls.

public class UIAction {
}
