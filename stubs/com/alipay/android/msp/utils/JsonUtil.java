package com.alipay.android.msp.utils;

import com.alibaba.fastjson.JSONObject;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.JsonUtil: merges two JSON objects into a new
// one (the second one's keys win); a null side counts as empty.
public class JsonUtil {
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject merged = new JSONObject();
        if (first != null) {
            merged.putAll(first);
        }
        if (second != null) {
            merged.putAll(second);
        }
        return merged;
    }
}
