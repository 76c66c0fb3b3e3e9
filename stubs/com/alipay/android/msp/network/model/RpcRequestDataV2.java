package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.RpcRequestDataV2 (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RpcRequestDataV2 {
    public java.lang.String api_nm;
    public java.lang.String api_nsp;
    public java.lang.String secData;
    public java.lang.String action;
    public java.lang.String synch;
    public java.lang.String external_info;
    public java.lang.String user_id;
    public java.lang.Object session;
    public java.lang.String trid;
    public java.lang.String app_key;
    public java.lang.String extinfo;
    public java.lang.String trdfrom;
    public java.lang.String locLoginOnce;
    public java.lang.Object subua1;
    public java.lang.Object subua2;
    public java.lang.Object mqp_apiver;
    public java.lang.String mqp_bp;
    public java.lang.CharSequence mqp_tid;
    public java.lang.String mqp_ua;
    public java.lang.String subua3;
    public java.lang.String mqp_pa;
    public java.lang.String decay;
    public java.lang.String hasAlipay;
    public java.lang.String certpay;
    public java.lang.String mqp_uac;
}
