/*
 * Turns a URL's query string into a flat map of component settings. The short keys w and h are
 * renamed to width and height, and renderMode becomes wxRenderMode. Every other key is copied
 * unchanged. keyReplaceMap is filled once in the static block and is only read afterwards.
 */
package com.alibaba.wireless.roc.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 从url参数中读取weex2组件配置
 */

public class Weex2ComponentConfigUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final Map<String, String> keyReplaceMap = new HashMap<String, String>();

    static {
        keyReplaceMap.put("w", "width");
        keyReplaceMap.put("h", "height");
        keyReplaceMap.put("renderMode", "wxRenderMode");
    }

    @NonNull
    public static Map<String, String> getConfigFromUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon flag supports id "1", the call goes to surgeon$dispatch and that map is
        // returned without parsing here.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{url});
        }
        Map<String, String> params = new HashMap<String, String>();
        // Null or empty input returns a new empty mutable map, so callers never get null.
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri url2Uri = Uri.parse(url);
        Set<String> nameSet = url2Uri.getQueryParameterNames();
        for (String key : nameSet) {
            String newKey = key;
            // For a repeated key, Android returns only its first value.
            String value = url2Uri.getQueryParameter(key);
            // Example: "?w=750&x=1" gives width=750 and x=1.
            if (keyReplaceMap.containsKey(newKey) && !TextUtils.isEmpty(keyReplaceMap.get(newKey))) {
                newKey = keyReplaceMap.get(key);
            }
            if (newKey != null && value != null) {
                params.put(newKey, value);
            }
        }
        return params;
    }
}
