/*
 * Two string key constants, mobileForSms and token.
 */
package com.ali.user.mobile.sms;

public class SMSConstant {
    public final static String MOBILEFORSMS = "mobileForSms";

    public final static String TOKEN        = "token";
}
