package com.alipay.aliusergw.biz.shared.rpc;

// Stand-in for the payment SDK interface com.alipay.aliusergw.biz.shared.rpc.SmsService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface SmsService {
    com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes sendSms(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3);
    com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes verifySms(java.lang.String p0, java.lang.String p1, java.lang.String p2);
    default com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes sendSms(com.alipay.aliusergw.biz.shared.processer.sms.SendSmsGwReq p0) { return null; }
    default com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes verifySms(com.alipay.aliusergw.biz.shared.processer.sms.VerifySmsGwReq p0) { return null; }
}
