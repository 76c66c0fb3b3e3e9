package com.alipay.aliusergw.biz.shared.processer.login;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes (not served): the members that the app calls.

public class UnifyLoginRes {
    public boolean data;
    public java.lang.Object scene;
    public java.lang.Object token;
    public boolean extMap;
    public java.lang.Object msg;
    public java.lang.Object code;
    public java.lang.Object success;
    public java.lang.Object tbLoginId;
    public java.lang.Object hid;
    public java.lang.Object h5Url;
    public java.lang.Object checkCodeId;
    public java.lang.Object checkCodeUrl;
    public java.lang.Object actionType;
    public java.lang.Object ssoToken;
    public java.lang.Object taobaoNick;
}
