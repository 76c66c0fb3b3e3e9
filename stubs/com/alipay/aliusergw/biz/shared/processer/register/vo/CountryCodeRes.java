package com.alipay.aliusergw.biz.shared.processer.register.vo;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeRes (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CountryCodeRes implements java.io.Serializable {
    public java.util.List<com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeInfo> countryCodeList;
    public String index;
}
