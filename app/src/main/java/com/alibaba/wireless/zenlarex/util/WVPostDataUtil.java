/*
 * Turns a JSON object passed in an Intent's PARAMS extra into a key=value&key=value body for a
 * POST request. getPostData reads the extra and returns the bytes of what parseParamsFromJson
 * builds. The conversion falls back to the raw input text when parsing fails or yields nothing.
 */
package com.alibaba.wireless.zenlarex.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class WVPostDataUtil {

    private final static String TAG = "WVPostDataUtil";

    public static byte[] getPostData(Intent intent) {
        byte[] postData = null;
        String params = null;
        try {
            Bundle bundle = intent.getExtras();

            //参数通过Key：PARAMS以JSON形式传递进来
            if (bundle != null) {
                params = bundle.getString("PARAMS");
                params = parseParamsFromJson(params);
                if (!TextUtils.isEmpty(params)) {
                    // getBytes with no charset uses the platform default encoding. A missing
                    // bundle or empty result leaves null, and any exception is logged and also
                    // returns null.
                    postData = params.getBytes();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getPostData error:" + e.getMessage());
        }

        return postData;
    }

    /**
     * Keys follow the JSONObject iterator order and are not URL-encoded. Values come from
     * optString, so {"a":1,"b":"x"} gives "a=1&b=x".
     */
    public static String parseParamsFromJson(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            int index = 0;
            while (iterator.hasNext()) {
                key = iterator.next();
                if (index == 0) {
                    sb.append(key);
                    sb.append("=");
                    sb.append(jsonObject.optString(key));
                } else {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(jsonObject.optString(key));
                }
                index += 1;
            }
        } catch (Exception e) {
            Log.e(TAG, "parseParamsFromJson error:" + e.getMessage());
            //如果解析失败，也将参数直接丢给服务端，由服务端处理
            sb = new StringBuilder(json);
        }

        // An empty object "{}" produces no pairs, so the raw text "{}" is returned instead.
        if (TextUtils.isEmpty(sb.toString())) {
            sb = new StringBuilder(json);
        }
        return sb.toString();
    }
}
