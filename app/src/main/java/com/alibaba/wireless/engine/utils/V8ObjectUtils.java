/*
 * Flattens a V8 script object into a fastjson JSON string by reading each key and recursing into
 * nested V8 objects, releasing each object once read; the object passed in is released too, so
 * callers must not use it afterwards. Null, already released or keyless objects give an empty
 * string.
 */
package com.alibaba.wireless.engine.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.jsengine.v8.V8Object;

public class V8ObjectUtils {

    public static String getJsonString(V8Object object) {
        if (object == null || object.isReleased()) {
            return "";
        }

        
        String[] keys = object.getKeys();
        if (keys.length == 0) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            Object value = object.get(key);
            if (value instanceof V8Object) {
                V8Object subObject = (V8Object) value;
                jsonObject.put(key, JSON.parseObject(getJsonString(subObject)));
                subObject.release();
            } else {
                jsonObject.put(key, value);
            }
        }

        object.release();
        return jsonObject.toJSONString(); 
    }
}
