package com.alipay.aliusergw.biz.shared.rpc;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.rpc.SmsService (not served): the members that the app calls.

public class SmsService {
}
