package com.alipay.ma.decode;

// Stand-in for the payment SDK class com.alipay.ma.decode.DecodeType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DecodeType {
    public static final java.lang.String ALLQRCODE = "ALLQRCODE";
    public static final java.lang.String ALLBARCODE = "ALLBARCODE";
    public static final java.lang.String QRCODE = "QRCODE";
    public static final java.lang.String DMCODE = "DMCODE";
    public static final java.lang.String EXPRESS = "EXPRESS";
    public static final java.lang.String PRODUCT = "PRODUCT";
    public static final java.lang.String MEDICINE = "MEDICINE";
}
