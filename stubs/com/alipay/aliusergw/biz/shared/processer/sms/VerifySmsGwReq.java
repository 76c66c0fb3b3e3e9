package com.alipay.aliusergw.biz.shared.processer.sms;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq (not served): the members that the app calls.

public class VerifySmsGwReq {
    public java.lang.Object appId;
    public java.lang.Object appKey;
    public java.lang.Object site;
    public java.lang.Object sdkVersion;
    public java.lang.Object ackCode;
    public java.lang.Object apdid;
    public java.lang.Object mobile;
    public java.lang.Object externParams;
}
