package com.alipay.ma.decode;

// Stand-in for the payment SDK class com.alipay.ma.decode.DecodeResult (not served): the members that the app calls.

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
