package com.alipay.android.msp.network.model;

// Stand-in for the payment SDK class com.alipay.android.msp.network.model.RpcRequestDataV2 (not served): the members that the app calls.

public class RpcRequestDataV2 {
    public java.lang.Object api_nm;
    public java.lang.Object api_nsp;
    public java.lang.Object secData;
    public java.lang.Object action;
    public java.lang.Object synch;
    public java.lang.Object external_info;
    public java.lang.Object user_id;
    public java.lang.Object session;
    public java.lang.Object trid;
    public java.lang.Object app_key;
    public java.lang.Object extinfo;
    public java.lang.Object trdfrom;
    public java.lang.Object locLoginOnce;
    public java.lang.Object subua1;
    public java.lang.Object subua2;
    public java.lang.Object mqp_apiver;
    public java.lang.Object mqp_bp;
    public java.lang.Object mqp_tid;
    public java.lang.Object mqp_ua;
    public java.lang.Object subua3;
    public java.lang.Object mqp_pa;
    public java.lang.Object decay;
    public java.lang.Object hasAlipay;
    public java.lang.Object certpay;
    public java.lang.Object mqp_uac;
}
