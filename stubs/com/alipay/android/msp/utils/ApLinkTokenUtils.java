package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.ApLinkTokenUtils (not served): the members that the app calls.

public class ApLinkTokenUtils {
    public static void fixApLinkToken(com.alibaba.fastjson.JSONObject p0, int p1) { }
}
