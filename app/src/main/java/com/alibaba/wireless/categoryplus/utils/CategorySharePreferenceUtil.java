/*
 * Stores and reads single values in one private SharedPreferences file, named by SP_NAME, that
 * both methods open. putValueWithKey picks the editor setter from the runtime type of the value,
 * and getValueWithKey picks the getter from the runtime type of the default, so a key should be
 * read with a default of the type it was written with. Both reject a null context or an empty key
 * with NullPointerException, and both first offer the call to surgeon$dispatch.
 */
package com.alibaba.wireless.categoryplus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Set;

/**
 * sp 工具
 **/
public class CategorySharePreferenceUtil {
    private static transient ISurgeon $surgeonFlag;
    public final static String TAB_SECOND_LAST_POSITION_PRODUCT = "category_tab_second_last_position_product";
    public final static String TAB_SECOND_LAST_POSITION_FACTORY = "category_tab_second_last_position_factory";
    public final static String TAB_LAST_POSITION = "category_tab_last_position";
    public final static String SP_NAME = "categorySP";

    /**
     * 存储key-value键值对数据
     */
    public static void putValueWithKey(Context context, String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        // If InstrumentAPI.support accepts id "1", the arguments go to surgeon$dispatch and the
        // local write is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, key, value});
            return;
        }

        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // TextUtils.isEmpty is true for both null and "", so an empty key also throws
        // NullPointerException.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
        }

        // A value of any other type, such as a Double or null, matches no branch, yet commit still
        // runs with nothing staged; commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 获取根据key存储的value
     */
    public static Object getValueWithKey(Context context, String key, Object defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{context, key, defaultValue});
        }

        if (context == null) {
            throw new NullPointerException("context is null");
        }

        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }

        Object value = null;

        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A null default reads through getString, so the key must be absent or hold a string,
        // since SharedPreferences throws ClassCastException for another stored type.
        if (defaultValue == null) {
            value = sp.getString(key, null);
        } else if (defaultValue instanceof Integer) {
            // Example: default 0 calls getInt(key, 0), returning the stored int or 0 when the key
            // is missing; a default of an unlisted type leaves value null.
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Set) {
            value = sp.getStringSet(key, (Set) defaultValue);
        }
        return value;
    }
}
