/*
 * Adds typed getters to a string-keyed map of loosely typed values, each returning a default
 * instead of failing when a key is empty or missing.
 */
package com.taobao.weapp.data.dataobject;

import android.text.TextUtils;

import com.taobao.weapp.utils.LogUtils;

import java.util.HashMap;

public class WeAppBaseMapDO extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public boolean getBoolean(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            Object object = get(key);
            // Only a Boolean or the exact string "true" yields true; "TRUE", "1" or any other
            // value gives false.
            if (object instanceof Boolean) {
                result = (Boolean) object;
            } else if (object instanceof String) {
                String value = (String) object;
                if ("true".equals(value)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public String getString(String key) {
        String result = "";
        if (TextUtils.isEmpty(key)) {
            result = "";
        } else {
            Object object = get(key);
            // A missing key or null value becomes the empty string, never null.
            result = object == null ? "" : object.toString();
        }
        return result;
    }

    public int getInt(String key) {
        // Truncates the float toward zero, e.g. "12.9" gives 12.
        return (int)getFloat(key);
    }
    public float getFloat(String key) {
        float result = 0;
        if (!TextUtils.isEmpty(key)) {
            // Parses the value's string form, so Integer 5, Float 5.0 and "5" all give 5.0; values
            // that do not parse, e.g. "abc", are logged and give 0.
            try {
                Object object = get(key);
                if (object != null) {
                    // 支持返回类型为Float、Interger
                    result = Float.parseFloat(object.toString());
                }
            } catch (Exception e) {
            	LogUtils.printStackTrace(e);
            }
        }
        return result;
    }
}
