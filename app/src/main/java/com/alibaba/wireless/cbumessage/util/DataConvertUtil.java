/*
 * Converts between Android Bundles and fastjson JSON objects for the message calls.
 * bundleToJsonObject copies a Bundle into a new JSONObject and recurses into nested Bundles.
 * jsonToBundle walks a JSONObject's keys and hands each value to putValueInBundle, which picks a
 * typed Bundle setter. Each of the three methods first checks the ISurgeon held in $surgeonFlag
 * and, if that object supports the method's id, hands the call to it instead of running its own
 * body.
 */
package com.alibaba.wireless.cbumessage.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 消息调用接口的时候用到的数据类型转换
 */

public class DataConvertUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 消息bundle转换成jsonobject
     */
    public static JSONObject bundleToJsonObject(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports id "1", its dispatch result is returned in place of the
        // conversion below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{bundle});
        }
        // A null bundle gives an empty JSONObject rather than null, so callers can read from the
        // result without a null check.
        if (bundle == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object propertyValue = bundle.get(key);
            // Nested Bundles are converted recursively, so a Bundle holding a Bundle under "ext"
            // becomes a JSONObject whose "ext" entry is itself a JSONObject.
            if (propertyValue instanceof String || propertyValue instanceof Number || propertyValue instanceof Boolean || propertyValue instanceof JSONObject || propertyValue instanceof Bundle) {
                if (propertyValue instanceof Bundle) {
                    json.put(key, bundleToJsonObject((Bundle) propertyValue));
                } else {
                    json.put(key, propertyValue);
                }
            } else if (propertyValue instanceof CharSequence) {
                json.put(key, propertyValue.toString());
            } else if (propertyValue != null && propertyValue.getClass().isArray()) {
                json.put(key, propertyValue);
            } else if (propertyValue instanceof ArrayList) {
                json.put(key, propertyValue);
            } else if (propertyValue instanceof HashMap) {
                json.put(key, propertyValue);
            }
        }
        return json;
    }

    /**
     * json转换成bundle
     */
    public static void jsonToBundle(Bundle bundle, JSONObject json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{bundle, json});
            return;
        }
        // A null or empty json leaves the bundle as it was.
        if (json != null && !json.isEmpty()) {
            Iterator<String> keys = json.keySet().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                putValueInBundle(bundle, key, json.get(key));
            }
        }

    }

    private static void putValueInBundle(Bundle bundle, String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{bundle, key, value});
            return;
        }
        // A null JSON value is stored as a null String entry, so the key is still present in the
        // bundle.
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putSerializable(key, (Double) value);
        } else if (value instanceof JSONObject) {
            bundle.putSerializable(key, (JSONObject) value);
        } else if(value instanceof JSONArray) {
            bundle.putSerializable(key, (JSONArray) value);
        } else {
            bundle.putString(key, value.toString());
        }
    }
}
