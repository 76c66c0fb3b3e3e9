package com.alipay.aliusergw.biz.shared.processer.register.vo;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeRes (not served): the members that the app calls.

public class CountryCodeRes implements java.io.Serializable {
    public java.util.List<com.alipay.aliusergw.biz.shared.processer.register.vo.CountryCodeInfo> countryCodeList;
    public boolean index;
}
