// Stand-in for the DinamicX template-rendering SDK class ObjectMapper: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc.mapping;

import com.alibaba.fastjson.JSON;

/**
 * Converts between the devtools' JSON objects (org.json) and plain objects, through their JSON
 * text: an org.json value or a String is taken as JSON text, anything else is written by its
 * fields. A text that is not JSON of the asked type throws IllegalArgumentException.
 */
public class ObjectMapper {
    @SuppressWarnings("unchecked")
    public <T> T convertValue(Object fromValue, Class<T> toValueType) {
        if (fromValue == null) {
            return null;
        }
        if (toValueType.isInstance(fromValue)) {
            return (T) fromValue;
        }
        String text;
        if (fromValue instanceof String) {
            text = (String) fromValue;
        } else if (fromValue instanceof org.json.JSONObject || fromValue instanceof org.json.JSONArray) {
            text = fromValue.toString();
        } else {
            text = JSON.toJSONString(fromValue);
        }
        try {
            if (toValueType == org.json.JSONObject.class) {
                return (T) new org.json.JSONObject(text);
            }
            if (toValueType == org.json.JSONArray.class) {
                return (T) new org.json.JSONArray(text);
            }
            return JSON.parseObject(text, toValueType);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot convert to " + toValueType.getName(), e);
        }
    }
}
