/*
 * Deep-copies fastjson trees: JSONObject and JSONArray containers are rebuilt recursively, while
 * any other value, including null, is returned as the same reference.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.flow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DeepCloneUtils {

    /**
     * 深拷贝
     */
    public static Object deepCopyRecursive(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject sourceObject = (JSONObject)obj;
            JSONObject cloneObject = new JSONObject();
            // Each value is copied through the same method, so nesting of any depth is rebuilt
            // level by level.
            for (String key : sourceObject.keySet()) {
                cloneObject.put(key, deepCopyRecursive(sourceObject.get(key)));
            }
            return cloneObject;
        } else if (obj instanceof JSONArray) {
            JSONArray sourceArray = (JSONArray)obj;
            JSONArray cloneArray = new JSONArray();
            for (int i = 0; i < sourceArray.size(); ++i) {
                cloneArray.add(deepCopyRecursive(sourceArray.get(i)));
            }
            return cloneArray;
        } else {
            // Strings, numbers and other leaves are shared with the source, not copied.
            return obj;
        }
    }
}
