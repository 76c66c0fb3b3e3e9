package com.alipay.aliusergw.biz.shared.processer.sms;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes (not served): the members that the app calls.

public class SmsGwRes implements java.io.Serializable {
    public boolean success;
    public java.lang.String code;
    public java.lang.Object msg;
}
