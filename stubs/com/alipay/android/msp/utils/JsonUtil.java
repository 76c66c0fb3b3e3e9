package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.JsonUtil (not served): the members that the app calls.

public class JsonUtil {
    public static com.alibaba.fastjson.JSONObject merge(com.alibaba.fastjson.JSONObject p0, com.alibaba.fastjson.JSONObject p1) { return null; }
}
