// Stand-in for the message SDK class com.taobao.message.kit.util.MergeUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class MergeUtil {
    public static final MergeUtil INSTANCE = new MergeUtil();

    /** Puts each entry of source into target; nested objects present on both sides are merged key by key, source wins otherwise. */
    public void mergeJSONObject(com.alibaba.fastjson.JSONObject target, com.alibaba.fastjson.JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        for (java.util.Map.Entry<String, Object> entry : source.entrySet()) {
            Object sourceValue = entry.getValue();
            Object targetValue = target.get(entry.getKey());
            if (sourceValue instanceof com.alibaba.fastjson.JSONObject && targetValue instanceof com.alibaba.fastjson.JSONObject) {
                mergeJSONObject((com.alibaba.fastjson.JSONObject) targetValue, (com.alibaba.fastjson.JSONObject) sourceValue);
            } else {
                target.put(entry.getKey(), sourceValue);
            }
        }
    }
}
