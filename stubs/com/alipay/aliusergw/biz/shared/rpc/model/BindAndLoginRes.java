package com.alipay.aliusergw.biz.shared.rpc.model;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.rpc.model.BindAndLoginRes (not served): the members that the app calls.

public class BindAndLoginRes implements java.io.Serializable {
}
