package com.alipay.aliusergw.biz.shared.processer.bind;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes (not served): the members that the app calls.

public class AccountBindRes implements java.io.Serializable {
}
