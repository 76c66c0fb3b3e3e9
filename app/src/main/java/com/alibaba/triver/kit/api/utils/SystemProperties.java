/*
 * Reads Android system properties by reflection on the android.os.SystemProperties class. Any
 * failure is logged and replaced by a fallback value. getBooleanValue and hasKeyWithExpectedValue
 * are built on the two string readers.
 */
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Method;

public class SystemProperties {
    private static final String TAG = "SystemProperties";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public static String getStringValue(String key) {
        String ret = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // get is a static method, so the receiver passed to invoke is ignored.
            Object ob = get.invoke(systemProperties, key);
            ret = (String) ob;
        } catch (Exception e) {
            // On failure the result stays "".
            Log.e(TAG, "get() ERROR!!! Exception!", e);
        }
        return ret;
    }

    public static String getStringValue(String key, String Default) {
        String ret = Default;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // On failure the result stays Default.
            Object ob = get.invoke(systemProperties, key, Default);
            ret = (String) ob;
        } catch (Exception e) {
            Log.e(TAG, "get() ERROR!!! Exception!", e);
        }
        return ret;
    }

    /**
     * Only the exact string "true" gives true. "TRUE", "1" and "false" all give false. For
     * example, with the property unset and Default "true", the reader returns "true" and the
     * result is true.
     */
    public static boolean getBooleanValue(String key, String Default) {
        String strValue = getStringValue(key, Default);
        boolean ret = false;

        if ("true".equals(strValue)) {
            ret = true;
        } else if ("false".equals(strValue)) {
            ret = false;
        }
        return ret;
    }

    public static boolean hasKeyWithExpectedValue(String key, String value) {
        // The one-argument get returns "" for an unset property. So an expected value of ""
        // matches any key that is not set.
        String storedValue = getStringValue(key);
        return TextUtils.equals(storedValue, value);
    }
}
