/*
 * Copies fastjson trees by building a new JSONObject or JSONArray at every container level and
 * filling it with recursive copies of the children, while all other values pass through by
 * reference.
 */
package com.alibaba.wireless.aisearch.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DeepCloneUtils {

    public static Object deepCopyRecursive(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;
            JSONObject copy = new JSONObject();
            for (String key : object.keySet()) {
                copy.put(key, deepCopyRecursive(object.get(key)));
            }
            return copy;
        } else if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            JSONArray copy = new JSONArray();
            for (int i = 0; i < array.size(); i++) {
                copy.add(deepCopyRecursive(array.get(i)));
            }
            return copy;
        }
        // Leaf values and null come back unchanged; e.g. [1, {"a": 2}] yields a new array holding
        // the same 1 and a new object with the same 2.
        return obj;
    }

}
