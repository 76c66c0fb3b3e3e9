/*
 * Maps CSS display keywords to enum constants through a lookup table that is filled once when the
 * enum class initialises.
 */
package com.alipay.android.app.template.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * style值转换为枚举对象
 */
public enum LayoutType {
    INLINE("inline"),
    BLOCK("block"),
    INLINE_BLOCK("inline-block"),
    WEBKIT_BOX("-webkit-box"),
    NONE("none");

    private String value;

    private static Map<String, LayoutType> maps = new HashMap<String, LayoutType>();

    public String getValue() {
        return value;
    }

    private LayoutType(String value) {
        this.value = value;
    }

    static {
        // Runs after the enum constants and the maps initialiser above, so every keyword is
        // registered before valuesOf can run.
        LayoutType[] types = LayoutType.values();

        for (LayoutType lt : types) {
            maps.put(lt.value, lt);
        }
    }

    public static LayoutType valuesOf(String value) {
        // Null, empty or unrecognised keywords all yield null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        return maps.get(value);
    }
}
