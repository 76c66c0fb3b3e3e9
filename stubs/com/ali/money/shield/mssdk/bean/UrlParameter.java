package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.UrlParameter (not served): the members that the app calls.

public class UrlParameter {
    public java.lang.String url;
}
