package com.alipay.aliusergw.biz.shared.processer.asologin;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.asologin.AsoLoginRes (not served): the members that the app calls.

public class AsoLoginRes implements java.io.Serializable {
}
