package com.alipay.mobile.security.senative;

// Stand-in for the payment SDK class com.alipay.mobile.security.senative.APSE (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class APSE {
    public static synchronized com.alipay.mobile.security.senative.APSE getInstance(android.content.Context p0) { if (sInstance == null) { sInstance = new APSE(); } return sInstance; }
    public byte[] encryptAndSignRds(android.content.Context p0, byte[] p1) { return null; }
    public void init(android.content.Context p0) { }
    public com.alipay.canvas.renderdetect.RenderDetector getSafe(android.view.ViewGroup p0, java.lang.String p1) { return null; }
    private static com.alipay.mobile.security.senative.APSE sInstance;
}
