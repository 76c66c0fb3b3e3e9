/*
 * Turns the query part of a URL string into a key-to-value map, optionally URL-decoding the whole
 * string first. Parse errors are logged, and whatever was collected so far is returned.
 */
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class URLUtils {

    private static final String TAG = "URLUtils";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public static Map<String, String> getUrlParams(String url, boolean decode) {
        Map<String, String> hashMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        }
        if (decode) {
            try {
                // Decoding happens before splitting, so an encoded "&" or "=" inside a value
                // becomes a separator.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
        try {
            // Only the text between the first and second "?" is parsed, and a trailing fragment is
            // not removed. Example: "a?x=1&y=&z=2=3#f" gives x="1" and z="2=3#f" truncated to "2";
            // y is dropped because its split yields one element. With duplicate keys, the last one
            // wins.
            String[] arr = url.split("\\?");
            if (arr.length < 2){
                return hashMap;
            }
            String param = arr[1];
            String[] paramArr = param.split("&");

            for (String str : paramArr) {
                String[] subArr = str.split("=");
                if (subArr.length >= 2) {
                    hashMap.put(subArr[0], subArr[1]);
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "parse URL param error " + e.getMessage());
        }
        return hashMap;
    }

    public static Map<String, String> getUrlParams(String url) {
        return getUrlParams(url, false);
    }

}
