/*
 * Turns version strings into numbers that can be compared, parses integers with fallbacks, and
 * converts fastjson trees into plain Java collections. parseVersionToLong calls parseVersionInt on
 * each dotted part and packs up to five parts into one long. The JSON helpers recurse through
 * objects and arrays to build HashMaps and Vectors, and a failure leaves a partial result in place
 * of an exception.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.mrt.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

    private static final String TAG = "ParseUtil";

    /***
     * large version is bigger then small version
     */
    public static int parseVersionInt(String version, int defaultVal) {
        // Every non-digit is removed before parsing, so "3b" gives 3. A part with no digits, or
        // too many digits for an int, throws and gives defaultVal.
        if(version==null || version.length()==0) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(version.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return defaultVal;
        }

    }

    public static int parseInt(String value, int defaultVal) {
        if(value==null || value.length()==0) {
            return defaultVal;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtil.e(TAG, "error while parsing "+value);
            return defaultVal;
        }
    }


    /**
     *
     * @param version 支持如下形式的版本号 1.2.3.4.5 或 12345 or "" 或 null
     * @param defaultVal 当版本比较失败的时候返回的默认非法值
     */
    public static long parseVersionToLong(String version, int defaultVal) {
        if (TextUtils.isEmpty(version)) {
            // 当version是null或者空字符时 version转换为单个long为0
            // 若是version为"." 这种非法格式整体返回0
            return 0;
        }

        // For example, "1.2.3" packs to (1<<56)|(2<<48)|(3<<32). Parts beyond the fifth are
        // ignored and missing parts count as 0. Ordering follows the version order only while each
        // part fits its field: below 256 for the second and fifth parts, 65536 for the third and
        // 2^24 for the fourth. An empty part, as in "1..2", takes defaultVal.
        String[] v = version.split("\\.");
        long[] v2 = new long[5];

        if (v == null) {
            return 0;
        }

        for (int i = 0; i < v.length && i < v2.length; i++) {
            v2[i] = parseVersionInt(v[i], defaultVal);
        }
        return (v2[0] << 56) | (v2[1] << 48) | (v2[2] << 32) |
                (v2[3] << 8) | v2[4];
    }


    /**
     * Copies only top-level keys. Nested values stay org.json objects and are not converted. map
     * must be non-null whenever jsonObject has keys.
     */
    public static void putJSONObjectToMap(JSONObject jsonObject, com.alibaba.fastjson.JSONObject map) {
        if( jsonObject==null ) {
            return;
        }
        Iterator keys = jsonObject.keys();
        while(keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, jsonObject.opt(key));
        }
    }

    /**
     * Nested objects become HashMaps and arrays become Vectors, recursively. A key whose array is
     * empty is left out of the result. A null input or a failure part-way is caught and gives the
     * map built so far.
     */
    public static Map<String, Object> jsonObjectToMap(com.alibaba.fastjson.JSONObject jsonObject) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Set<String> keys = jsonObject.keySet();
            Iterator<String> iterator = keys.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if( value instanceof com.alibaba.fastjson.JSONObject ) {
                    value = jsonObjectToMap((com.alibaba.fastjson.JSONObject) value);
                    result.put(key, value);
                } else if( value instanceof JSONArray ) {
                    JSONArray jsonArray = (JSONArray) value;
                    if(jsonArray.size()==0) {
                        continue;
                    }
                    value = jsonArrayToVector(jsonArray);
                    result.put(key, value);
                } else {
                    result.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Nested empty arrays are skipped, so the indices of later elements shift down by one for each
     * one skipped.
     */
    public static Vector jsonArrayToVector(JSONArray jsonArray) {
        Vector result = new Vector();

        try {
            Iterator listIterator = jsonArray.iterator();
            while( listIterator.hasNext() ) {
                Object value = listIterator.next();
                if( value instanceof com.alibaba.fastjson.JSONObject ) {
                    value = jsonObjectToMap((com.alibaba.fastjson.JSONObject) value);
                    result.add(value);
                } else if( value instanceof JSONArray ) {
                    JSONArray jsonArray2 = (JSONArray) value;
                    if(jsonArray2.size()==0) {
                        continue;
                    }
                    value = jsonArrayToVector(jsonArray2);
                    result.add(value);
                } else {
                    result.add(value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        return result;
    }

}
