package com.alipay.android.msp.core.frame;

// Stand-in for the payment SDK class com.alipay.android.msp.core.frame.MspWindowFrame (not served): the members that the app calls.

public class MspWindowFrame {
}
