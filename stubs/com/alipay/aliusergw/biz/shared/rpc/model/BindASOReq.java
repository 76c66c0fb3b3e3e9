package com.alipay.aliusergw.biz.shared.rpc.model;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.rpc.model.BindASOReq (not served): the members that the app calls.

public class BindASOReq {
    public java.lang.Object externalAccount;
    public java.lang.Object loginId;
    public java.lang.Object password;
    public java.lang.Object checkCode;
    public java.lang.Object ccId;
    public java.lang.Object accessPoint;
    public java.lang.Object apdid;
    public java.lang.Object appId;
    public java.lang.Object appKey;
    public java.lang.Object cellId;
    public java.lang.Object clientPostion;
    public java.lang.Object taobaoEnvJson;
    public java.lang.Object alipayEnvJson;
    public java.lang.Object isPrisonBreak;
    public java.lang.Object lacId;
    public java.lang.Object mobileBrand;
    public java.lang.Object mobileModel;
    public java.lang.Object productId;
    public java.lang.Object productVersion;
    public java.lang.Object systemType;
    public java.lang.Object systemVersion;
    public java.lang.Object umidToken;
    public java.lang.Object utdid;
    public java.lang.Object wifiMac;
    public java.lang.Object wifiNodeName;
}
