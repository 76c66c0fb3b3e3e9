/*
 * Wraps fastjson serialization and parsing. Parse failures are logged through LogUtil and returned
 * as null instead of being thrown.
 */
package com.tmall.android.dai.internal.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * json的工具类
 */
public class JsonUtil {

    /**
     * bean转json
     *
     * @param src
     * @param <T>
     * @return
     */
    public static <T> String toJson(T src) {
        return JSON.toJSONString(src);
    }

    /**
     * map转json
     *
     * @param map
     * @return
     */
    public static String toJson(Map<String, ?> map) {
        return JSON.toJSONString(map);
    }

    /**
     * json转bean
     *
     * @param json
     * @param typeOfT
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> typeOfT) {
        T t = null;
        try {
            // Catches Throwable, so even Errors raised during parsing yield null. Callers must
            // treat null as a failed conversion.
            t = JSON.parseObject(json, typeOfT);
        }catch (Throwable e){
            LogUtil.logE("JsonUtil", "json can not convert to " + typeOfT.getName());
        }
        return t;
    }


    /**
     * Overload for generic target types such as a parameterized list. Unlike the Class overload,
     * it catches only Exception, so Errors propagate to the caller.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        T t=null;
        try {
            t = JSON.parseObject(json, typeOfT);
        }catch (Exception e){
            LogUtil.logE("JsonUtil", "json can not convert to " + typeOfT);
        }
        return t;
    }


}
