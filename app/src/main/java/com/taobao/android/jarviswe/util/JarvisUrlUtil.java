/*
 * Reads query parameters from a url string, first prefixing "http:" to scheme-relative urls that
 * start with "//" so that Uri can see the query. One method returns every parameter as a map, and
 * the other returns a single value.
 */
package com.taobao.android.jarviswe.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

/**
 * Jarvis url 工具类，用于解析url中的参数
 */
public class JarvisUrlUtil {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private static boolean isSchemeLessUrl(String url){
        return url.startsWith("//");
    }


    /**
     * 解析url中的全部query参数
     * @param url
     * @return
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        // Empty or null input gives an empty map, never null.
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(fixScheme(url));
        for (String key : uri.getQueryParameterNames()) {
            // For a repeated key, getQueryParameter gives the first value, so only that value is
            // kept.
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    /**
     * 为缺少scheme的URL补全"http:"
     *
     * @param url
     * @return
     */
    @NonNull
    private static String fixScheme(@Nullable String url) {
        if (isSchemeLessUrl(url)) {
            url = "http:" + url;
            JarvisLog.w("JarvisUrlUtil", "url no scheme:" + url);
        }

        return url;
    }

    /**
     * 获取url中指定的query参数
     * @param url
     * @param key
     * @return
     */
    public static String getParamFromUrl(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }

        url = fixScheme(url);

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Throwable e) {
            e.printStackTrace();

            return "";
        }

        // Returns null when the key is absent, unlike the empty-string returns above.
        return uri.getQueryParameter(key);
    }
}
