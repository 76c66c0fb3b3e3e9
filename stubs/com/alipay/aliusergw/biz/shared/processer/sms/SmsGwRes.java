package com.alipay.aliusergw.biz.shared.processer.sms;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SmsGwRes implements java.io.Serializable {
    public boolean success;
    public java.lang.String code;
    public java.lang.String msg;
}
