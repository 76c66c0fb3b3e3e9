package com.alipay.android.msp.core.frame;

// Stand-in for the payment SDK's window frame stack that com.alipay.android.msp.core.clients.MspWindowClient.getFrameStack() gives (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty).

public class MspFrameStack {
    public com.alipay.android.msp.core.frame.MspWindowFrame getTopTplOrNativeFrame() { return null; }
}
