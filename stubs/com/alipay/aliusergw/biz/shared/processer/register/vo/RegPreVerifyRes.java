package com.alipay.aliusergw.biz.shared.processer.register.vo;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes (not served): the members that the app calls.

public class RegPreVerifyRes implements java.io.Serializable {
}
