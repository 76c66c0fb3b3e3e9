package com.alipay.aliusergw.biz.shared.processer.sms;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.sms.SendSmsGwReq (not served): the members that the app calls.

public class SendSmsGwReq {
    public java.lang.Object appKey;
    public java.lang.Object site;
    public java.lang.Object sdkVersion;
    public java.lang.Object mobile;
    public java.lang.Object type;
    public java.lang.Object token;
    public java.lang.Object externParams;
}
