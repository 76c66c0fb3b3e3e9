package com.alipay.aliusergw.biz.shared.rpc.model;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.rpc.model.BindAndLoginRes (not served): the members that the app calls;
// the gateway's answer to a bind-and-login: the next step and, once logged in, the login's answer.

public class BindAndLoginRes implements java.io.Serializable {
    public java.lang.String token;
    public java.lang.String havanaId;
    public java.lang.String h5Url;
    public java.lang.String ccId;
    public java.lang.String ccUrl;
    public java.util.Map<java.lang.String, java.lang.String> ext;
    public java.lang.String nextCode;
    public LoginResponse loginResponse;

    /** The login's answer carried in a bind-and-login answer. */
    public static class LoginResponse implements java.io.Serializable {
        public java.lang.String ssotoken;
        public java.lang.String data;
        public java.lang.String taobaoNick;
    }
}
