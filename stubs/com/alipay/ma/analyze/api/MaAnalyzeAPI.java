package com.alipay.ma.analyze.api;

// Stand-in for the payment SDK class com.alipay.ma.analyze.api.MaAnalyzeAPI (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MaAnalyzeAPI {
    public static com.alipay.ma.decode.DecodeResult[] decode(android.graphics.Bitmap p0, int p1, boolean p2, boolean p3) { return null; }
    public static com.alipay.ma.decode.DecodeResult[] decode(android.graphics.YuvImage p0, java.lang.Object p1, com.alipay.ma.decode.DecodeType[] p2) { return null; }
    public static com.alipay.ma.decode.DecodeResult[] decode(android.graphics.YuvImage p0, android.graphics.Rect p1, com.alipay.ma.decode.DecodeType p2, com.alipay.ma.decode.DecodeType p3, com.alipay.ma.decode.DecodeType p4) { return null; }
}
