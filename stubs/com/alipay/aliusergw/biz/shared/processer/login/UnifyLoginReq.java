package com.alipay.aliusergw.biz.shared.processer.login;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginReq (not served): the members that the app calls.

public class UnifyLoginReq implements java.io.Serializable {
}
