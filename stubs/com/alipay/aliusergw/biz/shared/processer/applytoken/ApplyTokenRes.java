package com.alipay.aliusergw.biz.shared.processer.applytoken;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.applytoken.ApplyTokenRes (not served): the members that the app calls.

public class ApplyTokenRes implements java.io.Serializable {
}
