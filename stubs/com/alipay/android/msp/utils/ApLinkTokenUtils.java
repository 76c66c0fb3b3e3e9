package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.ApLinkTokenUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ApLinkTokenUtils {
    public static void fixApLinkToken(com.alibaba.fastjson.JSONObject p0, int p1) { }
    public static void spmExpBeforeRequest(android.content.Context p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { }
}
