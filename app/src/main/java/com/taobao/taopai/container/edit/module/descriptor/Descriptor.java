/*
 * Keeps two separate sources of string values: a JSON config given at construction and a map
 * filled at runtime through appendValue. getProperty reads only the JSON and getAppendValue reads
 * only the map, so neither falls back to the other.
 */
package com.taobao.taopai.container.edit.module.descriptor;

import java.util.HashMap;

import org.json.JSONObject;

public class Descriptor {
    private final HashMap<String, String> mAppendedValues = new HashMap<>();
    public final JSONObject configs;

    public Descriptor(JSONObject configs) {
        this.configs = configs;
    }


    public final String getProperty(String k, String defaultValue) {
        // With a null configs object the default is returned without any lookup.
        if (configs != null) {
            return configs.optString(k, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 往描述树中添加一个值，value为String类型，存储在String->String的map中.
     * 后面的字段会取代前面相同的字段
     */
    public final void appendValue(String k, String v) {
        mAppendedValues.put(k, v);
    }

    /**
     * 查找k对应的值，不存在时返回defaultV
     */
    public final String getAppendValue(String k, String defaultV) {
        // The containsKey check means a key stored with a null value returns null, not defaultV.
        if (mAppendedValues.containsKey(k)) {
            return mAppendedValues.get(k);
        }
        return defaultV;
    }
}
