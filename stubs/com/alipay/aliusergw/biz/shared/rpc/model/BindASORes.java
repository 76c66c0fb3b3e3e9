package com.alipay.aliusergw.biz.shared.rpc.model;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.rpc.model.BindASORes (not served): the members that the app calls.

public class BindASORes implements java.io.Serializable {
}
