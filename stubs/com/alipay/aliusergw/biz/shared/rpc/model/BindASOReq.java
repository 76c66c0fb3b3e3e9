package com.alipay.aliusergw.biz.shared.rpc.model;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.rpc.model.BindASOReq (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BindASOReq implements java.io.Serializable {
    public java.lang.String externalAccount;
    public java.lang.String loginId;
    public java.lang.String password;
    public java.lang.String checkCode;
    public java.lang.String ccId;
    public java.lang.String accessPoint;
    public java.lang.String apdid;
    public java.lang.String appId;
    public java.lang.String appKey;
    public java.lang.String cellId;
    public java.lang.String clientPostion;
    public java.lang.String taobaoEnvJson;
    public java.lang.String alipayEnvJson;
    public java.lang.String isPrisonBreak;
    public java.lang.String lacId;
    public java.lang.String mobileBrand;
    public java.lang.String mobileModel;
    public java.lang.String productId;
    public java.lang.String productVersion;
    public java.lang.String systemType;
    public java.lang.String systemVersion;
    public java.lang.String umidToken;
    public java.lang.String utdid;
    public java.lang.String wifiMac;
    public java.lang.String wifiNodeName;
}
