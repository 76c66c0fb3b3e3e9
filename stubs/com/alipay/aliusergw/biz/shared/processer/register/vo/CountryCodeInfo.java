package com.alipay.aliusergw.biz.shared.processer.register.vo;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CountryCodeInfo implements java.io.Serializable {
    public java.lang.String country;
    public java.lang.String countryCode;
    public java.lang.String domain;
    public java.lang.String regular;
}
