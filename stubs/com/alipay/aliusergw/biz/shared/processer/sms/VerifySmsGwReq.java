package com.alipay.aliusergw.biz.shared.processer.sms;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class VerifySmsGwReq implements java.io.Serializable {
    public java.lang.String appId;
    public java.lang.String appKey;
    public int site;
    public java.lang.String sdkVersion;
    public java.lang.String ackCode;
    public java.lang.String apdid;
    public java.lang.String mobile;
    public java.util.Map<java.lang.String,java.lang.String> externParams;
}
