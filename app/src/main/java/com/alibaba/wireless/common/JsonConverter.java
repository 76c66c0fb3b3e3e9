package com.alibaba.wireless.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** JSON to and from objects, through fastjson; malformed text gives null rather than an exception. */
public final class JsonConverter {

    private JsonConverter() {
    }

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    /** The parsed value: a JSONObject, a JSONArray or a plain value; null for malformed text. */
    public static Object parse(String text) {
        try {
            return JSON.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The list of items of type cls in the JSON array text; null for malformed text. */
    public static <T> List<T> parseList(String text, Class<T> cls) {
        try {
            return JSON.parseArray(text, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseArr(String text, Class<T> cls) {
        return parseList(text, cls);
    }

    public static <T> List<T> parseArray(String text, Class<T> cls) {
        return parseList(text, cls);
    }
}
