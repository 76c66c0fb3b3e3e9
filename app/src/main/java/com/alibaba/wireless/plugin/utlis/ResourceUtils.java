/*
 * Parses color strings with Color.parseColor and falls back to a default when the string is empty
 * or unparseable.
 */
package com.alibaba.wireless.plugin.utlis;

import android.graphics.Color;
import android.text.TextUtils;

public class ResourceUtils {
    /**
     * 根据字符串获取颜色值
     *
     * @param color        颜色值
     * @param defaultColor 默认的颜色
     * @return
     */
    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
        }
        return defaultColor;
    }

    public static int getColor(String color) {
        // Falls back to Integer.MIN_VALUE. "#80000000" parses to the same int, so a caller cannot
        // tell the two apart.
        return getColor(color, Integer.MIN_VALUE);
    }
   
}
