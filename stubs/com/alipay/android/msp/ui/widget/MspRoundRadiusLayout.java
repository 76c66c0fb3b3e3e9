package com.alipay.android.msp.ui.widget;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.widget.MspRoundRadiusLayout (not served): the members that the app calls.

public class MspRoundRadiusLayout {
}
