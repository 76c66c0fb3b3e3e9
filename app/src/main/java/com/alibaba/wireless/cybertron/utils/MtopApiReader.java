/*
 * Reads and writes values in an MtopApi whose keys may sit directly on the api or inside a
 * "params" entry, which can be a Map or a JSON string. Each public method checks the api's own key
 * first and "params" second. The private overloads handle the Map-versus-string difference,
 * parsing strings and writing them back as new JSON text.
 */
package com.alibaba.wireless.cybertron.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

/**
 * MtopApiRequest 读写 helper
 */
public class MtopApiReader {
    /**
     * Merges value into the entry named key. When params is a String, its inner keys are never
     * checked, so the merge lands at the top level of params. For example, params
     * "{\"k\":{\"a\":1}}" with key k and value {b:2} becomes {"k":{"a":1},"b":2}.
     */
    public static void insertParam(MtopApi api, String key, Map<String, Object> value) {
        if (api.containsKey(key)) {
            api.put(key, insertParam(api.get(key), value));
        } else if (api.containsKey("params")) {
            Object field = api.get("params");
            if (field instanceof Map) {
                Map<String, Object> params = (Map<String, Object>) field;
                if (params.containsKey(key)) {
                    params.put(key, insertParam(params.get(key), value));
                    return;
                }
            }
            api.put("params", insertParam(field, value));
        } else {
            // With neither key nor params present, value is stored under key as a JSON string, not
            // as a map.
            JSONObject param = new JSONObject();
            param.putAll(value);
            api.put(key, param.toJSONString());
        }
    }

    /**
     * String values overwrite rather than merge. If params is neither a Map nor a String, the
     * value is silently not stored.
     */
    public static void insertParam(MtopApi api, String key, String value) {
        if (api.containsKey(key)) {
            api.put(key, value);
        } else if (api.containsKey("params")) {
            Object field = api.get("params");
            if (field instanceof Map) {
                Map params = (Map) field;
                params.put(key, value);
            } else if (field instanceof String) {
                JSONObject json = JSONObject.parseObject((String) field);
                json.put(key, value);
                api.put("params", json.toJSONString());
            }
        } else {
            api.put(key, value);
        }
    }

    /**
     * Returns null when key is found at neither level or when params has an unsupported type.
     */
    public static Object findParam(MtopApi api, String key) {
        if (api.containsKey(key)) {
            return api.get(key);
        }
        if (api.containsKey("params")) {
            Object field = api.get("params");
            return findParam(field, key);
        }
        return null;
    }

    /**
     * Maps are changed in place and returned as they are, and strings come back as new JSON text.
     * Any other type is returned unchanged, with nothing merged.
     */
    private static Object insertParam(Object apiValue, Map<String, Object> insertValue) {
        if (apiValue instanceof Map) {
            ((Map<String, Object>) apiValue).putAll(insertValue);
        } else if (apiValue instanceof String) {
            JSONObject json = JSONObject.parseObject((String) apiValue);
            // A JSONObject is a Map, so this recursive call takes the in-place putAll branch.
            insertParam(json, insertValue);
            apiValue = json.toJSONString();
        }
        return apiValue;
    }

    private static Object findParam(Object field, String key) {
        if (field instanceof Map) {
            return ((Map) field).get(key);
        }
        if (field instanceof String) {
            JSONObject json = JSONObject.parseObject((String) field);
            return json.get(key);
        }
        return null;
    }
}
