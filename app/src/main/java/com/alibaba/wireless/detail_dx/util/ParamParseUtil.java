/*
 * Builds a string map from the "extraInfo" object of a template JSON by resolving each value as a
 * dotted path, such as "$a.b", against a data JSON. parseParamMap parses both strings and calls
 * parseValue once for each extraInfo entry. Empty input, or a template without extraInfo, yields
 * an empty map.
 */
package com.alibaba.wireless.detail_dx.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ParamParseUtil {

    private ParamParseUtil() {

    }

    public static HashMap<String, String> parseParamMap(String templateJson, String dataJson) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(templateJson) || TextUtils.isEmpty(dataJson)) {
            return paramMap;
        }
        JSONObject dxData = JSONObject.parseObject(dataJson);
        JSONObject jsonObject = JSON.parseObject(templateJson);
        JSONObject extraInfo = jsonObject.getJSONObject("extraInfo");
        if (extraInfo == null) {
            return paramMap;
        }
        for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
            String key = entry.getKey();
            // Every extraInfo value is cast to String, so all of them must be strings.
            String param = (String)entry.getValue();
            String value = parseValue(param, dxData);
            paramMap.put(key, value);
        }

        return paramMap;
    }

    /**
     * The "$" signs are removed and the rest is split on dots, then each segment goes one map
     * level deeper. For example, "$item.price" with data {"item":{"price":"9"}} gives "9". The
     * first value that is not a map is returned. A missing key gives null, and a path that ends on
     * a map gives "".
     */
    private static String parseValue(String params, JSONObject data) {
        String value = "";
        if (TextUtils.isEmpty(params)) {
            return value;
        }
        // Copying into a HashMap lets a single variable hold either the top level or any nested
        // map during the walk.
        Map<String, Object> temData = new HashMap<>(data);
        String[] parms = params.replace("$", "").split("\\.");

        for (String param : parms) {
            Object obj = temData.get(param);
            if (!(obj instanceof Map)) {
                return (String)obj;
            }
            temData = (Map)obj;
        }
        return value;
    }

}
