package com.alipay.ma.decode;

// Stand-in for the payment SDK class com.alipay.ma.decode.DecodeResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DecodeResult {
    public java.lang.String strCode;
    public int type;
    public java.lang.Object encodeCharset;
    public int subType;
    public byte[] decodeBytes;
    public java.lang.String hiddenData;
    public int x;
    public int y;
    public int width;
    public int height;
    public int[] xCorner;
    public int[] yCorner;
}
