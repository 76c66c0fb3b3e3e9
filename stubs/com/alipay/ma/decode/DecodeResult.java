package com.alipay.ma.decode;

// Stand-in for the payment SDK class com.alipay.ma.decode.DecodeResult (not served): the members that the app calls.

public class DecodeResult {
    public java.lang.Object strCode;
    public java.lang.Object type;
    public java.lang.Object encodeCharset;
    public java.lang.Object subType;
    public java.lang.Object decodeBytes;
    public java.lang.Object hiddenData;
    public java.lang.Object x;
    public java.lang.Object y;
    public java.lang.Object width;
    public java.lang.Object height;
    public java.lang.Object xCorner;
    public java.lang.Object yCorner;
}
