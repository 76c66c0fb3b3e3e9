package com.alipay.aliusergw.biz.shared.processer;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.GwCommonRes (not served): the members that the app calls.

public class GwCommonRes implements java.io.Serializable {
}
