package com.alipay.android.msp.framework.lowdevice;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.lowdevice.MspLowDeviceManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspLowDeviceManager {
    public static synchronized com.alipay.android.msp.framework.lowdevice.MspLowDeviceManager getInstance() { if (sInstance == null) { sInstance = new MspLowDeviceManager(); } return sInstance; }
    private static com.alipay.android.msp.framework.lowdevice.MspLowDeviceManager sInstance;
    public boolean isLowDevice() { return false; }
}
