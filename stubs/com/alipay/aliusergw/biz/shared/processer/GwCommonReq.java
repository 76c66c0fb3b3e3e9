package com.alipay.aliusergw.biz.shared.processer;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.GwCommonReq (not served): the members that the app calls.

public class GwCommonReq implements java.io.Serializable {
}
