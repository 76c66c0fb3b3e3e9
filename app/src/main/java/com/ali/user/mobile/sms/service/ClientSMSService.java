/*
 * Declares the gateway SMS operations: sending a code to a mobile number and checking a code the
 * user typed.
 */
package com.ali.user.mobile.sms.service;

import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;

public interface ClientSMSService {

    SmsGwRes sendSms(String token, String mobile, String type, String registerFrom);

    SmsGwRes verifySms(String mobile, String ackCode, String registerFrom);
}
