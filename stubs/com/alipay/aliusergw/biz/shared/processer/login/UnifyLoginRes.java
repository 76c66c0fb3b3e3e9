package com.alipay.aliusergw.biz.shared.processer.login;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UnifyLoginRes implements java.io.Serializable {
    public java.lang.String data;
    public java.lang.String scene;
    public java.lang.String token;
    public java.util.Map<java.lang.String, java.lang.String> extMap;
    public java.lang.String msg;
    public java.lang.String code;
    public boolean success;
    public java.lang.Object tbLoginId;
    public java.lang.Object hid;
    public java.lang.Object h5Url;
    public java.lang.Object checkCodeId;
    public java.lang.Object checkCodeUrl;
    public java.lang.String actionType;
    public java.lang.Object ssoToken;
    public java.lang.Object taobaoNick;
}
