package com.alipay.aliusergw.biz.shared.processer.applytoken;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.applytoken.ApplyTokenReq (not served): the members that the app calls.

public class ApplyTokenReq implements java.io.Serializable {
}
