/*
 * Static fastjson helpers. They convert between JSON text, JSON trees and beans, check two JSON
 * objects or arrays for structural equality, deep-merge one object into another in place, and read
 * a value by a dot-separated path. The two compare overloads call each other, so nested objects
 * and arrays are compared at every depth.
 */
package com.alibaba.android.halo.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class JsonUtil {

    /**
     * When conversion gives null, a new instance from the no-argument constructor is returned
     * instead; if that also fails, the stack trace is printed and null is returned.
     */
    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        T t = JSON.toJavaObject(json, clazz);
        if (t == null) {
            try {
                t = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return t;
    }

    /**
     * Uses the same fallback as toJavaObject, applied when parsing a JSON string.
     */
    public static <T> T getJsonToBean(String json, Class<T> clazz) {
        T t = JSON.parseObject(json, clazz);
        if (t == null) {
            try {
                t = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return t;
    }

    public static JSONObject getJson(String json) {
        return JSON.parseObject(json);
    }

    public static String getBeanToJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> getJsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * The anonymous TypeReference keeps the generic type, so each list entry is parsed as a Map.
     */
    public static List<Map<String, Object>> getJsonToListMap(String json) {
        return JSON.parseObject(json,
                new TypeReference<List<Map<String, Object>>>() {
                });
    }

    /**
     * Two objects match when they have the same keys and each value matches. Nested objects and
     * arrays are compared recursively and other values with equals. Two nulls count as a match;
     * one null counts as a mismatch.
     */
    public static boolean compare(JSONObject a, JSONObject b) {
        //1.先判断对象是否为空
        if (a == null && b == null) return true;
        if (a == null && b != null) return false;
        if (a != null && b == null) return false;

        //2.先比较数量
        if (a.size() != b.size()) {
            int i = a.size();
            int j = b.size();
            return false;
        }
        //3.再循环对比每个key，（1.不同类型的值一定不match，相同类型的再递归比较，直到结束）
        for (String key : a.keySet()) {
            if ("poiid".equals(key)){
                System.err.println();
            }
            boolean isMatchKey = b.containsKey(key);
            if (!isMatchKey) return false;
            if (a.get(key) == null && b.get(key) != null) return false;

            // Each value is tried first as an object, then as an array, then as a plain value; a
            // getter that cannot convert the value throws, which moves on to the next attempt.
            try {
                JSONObject a1 = a.getJSONObject(key);
                JSONObject b1 = b.getJSONObject(key);
                if (!compare(a1, b1)) return false;
            } catch (Exception e1) {
                try {
                    JSONArray a2 = a.getJSONArray(key);
                    JSONArray b2 = b.getJSONArray(key);
                    if (!compare(a2, b2)) return false;
                } catch (Exception e2) {
                    try {
                        Object a3 = a.get(key);
                        Object b3 = b.get(key);
                        // Equal plain values continue to the next key; unequal values, or an
                        // exception here, return false.
                        if (a3.equals(b3)) continue;
                    } catch (Exception e3) {
                    }

                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Arrays of equal length match when every element of a has a matching element somewhere in b,
     * so order does not matter: [1,2] and [2,1] compare equal. Each element is tried as an array,
     * then as an object, then as a plain value, as in the object overload.
     */
    public static boolean compare(JSONArray a, JSONArray b) {
        //1.先判断对象是否为空
        if (a == null && b == null) return true;
        if (a == null && b != null) return false;
        if (a != null && b == null) return false;

        //2.先比较数量
        if (a.size() != b.size()) {
            return false;
        }
        //3.再循环对比每个元素，每个元素需在另一数组中找到匹配项
        for (int i = 0; i < a.size(); i++) {
            try {
                JSONArray a1 = a.getJSONArray(i);
                boolean isMatch = false;
                for (int j = 0; j < b.size(); j++) {
                    if (compare(a1, b.getJSONArray(j))) isMatch = true;
                }
                if (!isMatch) return false;
            } catch (Exception e1) {
                try {
                    JSONObject a1 = a.getJSONObject(i);
                    boolean isMatch = false;
                    for (int j = 0; j < b.size(); j++) {
                        if (compare(a1, b.getJSONObject(j))) isMatch = true;
                    }
                    if (!isMatch) return false;
                } catch (Exception e2) {
                    try {
                        Object a2 = a.get(i);
                        boolean isMatch = false;
                        for (int j = 0; j < b.size(); j++) {
                            Object tmp = b.get(j);
                            // A null element in a is matched by any null element in b.
                            if (a2 == null && tmp == null) isMatch = true;
                            else if (a2 != null && a2.equals(tmp)) isMatch = true;
                        }
                        if (!isMatch) return false;
                    } catch (Exception e3) {
                        a.equals(b);
                        return false;
                    }
                }

            }
        }
        return true;
    }


    /**
     * Copies values from newData into originData only for keys that already exist in originData
     * and are non-null in newData. When both sides hold JSON objects it recurses; otherwise the
     * new value replaces the old one. Keys found only in newData are dropped. Example: origin
     * {a:{x:1,y:2},b:3} with new {a:{x:5},c:9} becomes {a:{x:5,y:2},b:3}, changed in place and
     * returned.
     */
    public static JSONObject merge(JSONObject originData, JSONObject newData) {
        for (Map.Entry<String, Object> item : originData.entrySet()) {
            String key = item.getKey();
            if (newData.get(key) != null) {
                Object newValue = newData.get(key);
                Object oldValue = item.getValue();
                if (newValue instanceof JSONObject && oldValue instanceof JSONObject) {
                    merge((JSONObject) oldValue, (JSONObject) newValue);
                } else {
                    item.setValue(newValue);
                }
            }
        }
        return originData;
    }


    /**
     * Follows a dot path such as "a.b.c": it steps down through objects a and b, then reads c
     * converted to clazz. A missing step or a failed conversion is caught and gives null.
     */
    public static <T> T getValueByKeys(JSONObject jsonObject, String path, Class<T> clazz) {
        String[] fieldArray = path.split("\\.");
        JSONObject valueObject = jsonObject;
        try {
            for (int i = 0; i < fieldArray.length; i++) {
                if (i == fieldArray.length - 1) return valueObject.getObject(fieldArray[i], clazz);
                valueObject = valueObject.getJSONObject(fieldArray[i]);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
