package com.alipay.aliusergw.biz.shared.processer.login;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginReq (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UnifyLoginReq implements java.io.Serializable {
}
