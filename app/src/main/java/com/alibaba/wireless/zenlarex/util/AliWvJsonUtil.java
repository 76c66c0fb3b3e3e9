/*
 * Converts between JSON text and maps using fastjson. Maps with String values are widened to
 * Object values when a JSON object is built, and parsed objects are narrowed back to String values
 * with String.valueOf.
 */
package com.alibaba.wireless.zenlarex.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AliWvJsonUtil {
    /**
     * Returns null when params does not parse to an object or key is absent; otherwise the value
     * under key is parsed again as an array.
     */
    public static JSONArray parseString(String params, String key) {
        JSONObject obj = JSON.parseObject(params);
        String arrPara = obj != null ? obj.getString(key) : null;
        JSONArray arr = null;
        if (obj != null && arrPara != null) {
            arr = JSONArray.parseArray(arrPara);
        }

        return arr;
    }

    public static Map<String, String> jsonstring2Map(String params) {
        // Null or empty text gives a new empty map; otherwise the parsed object's inner map is
        // converted to string values.
        return TextUtils.isEmpty(params) ? new HashMap<>() : objectMap2stringMap(JSON.parseObject(params).getInnerMap());
    }

    public static Map<String, Object> stringMap2ObjectMap(Map<String, String> stringMap) {
        if (stringMap == null) {
            return new HashMap<>();
        } else {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.putAll(stringMap);
            return objectMap;
        }
    }

    public static Map<String, String> objectMap2stringMap(Map<String, Object> source) {
        if (source == null) {
            return new HashMap<>();
        } else {
            Map result = new HashMap<>();
            // checked view rejects any non-String key or value
            Map cmap = Collections.checkedMap(result, String.class, String.class);
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                Object value = entry.getValue();
                // A value of 12 becomes "12", other values take their toString form, and null
                // values stay null.
                cmap.put(entry.getKey(), value == null ? null : String.valueOf(value));
            }
            return result;
        }
    }

    public static String stringMap2JsonString(Map<String, String> params) {
        // A null map becomes an empty object, so the result is "{}".
        JSONObject rs = new JSONObject(stringMap2ObjectMap(params));
        return rs.toJSONString();
    }
}
