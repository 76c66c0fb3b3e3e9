package com.alipay.aliusergw.biz.shared.processer.bind;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.bind.AccountBindReq (not served): the members that the app calls.

public class AccountBindReq implements java.io.Serializable {
}
