package com.alipay.android.app.cctemplate.utils;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.DrmUtil (not served): the members that the app calls;
// no remote switch config is served here, so each switch answers the default the caller gives.

public class DrmUtil {
    public static com.alibaba.fastjson.JSONObject getDrmValueFromKey(android.content.Context p0, java.lang.String p1, com.alibaba.fastjson.JSONObject p2) { return p2; }
    public static boolean isDrmDegraded(android.content.Context p0, java.lang.String p1, boolean p2, boolean p3) { return false; }
    public static boolean isDrmGray(java.lang.Object p0, java.lang.String p1, boolean p2, boolean p3) { return false; }
}
