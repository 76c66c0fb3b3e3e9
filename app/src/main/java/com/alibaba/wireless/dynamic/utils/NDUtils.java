package com.alibaba.wireless.dynamic.utils;

/** Reading a style or attribute value of any type as a string, float or boolean. */
public final class NDUtils {

    private NDUtils() {
    }

    /** The value as text, or def for null. */
    public static String getString(Object value, String def) {
        return value == null ? def : value.toString();
    }

    /** The value as a float: a number, or text such as "12", "12.5" or "12px"; def if it is none. */
    public static Float getFloat(Object value, Float def) {
        if (value == null) {
            return def;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String text = value.toString().trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value as a boolean: a Boolean, or the text "true"/"false"; def if it is neither. */
    public static Boolean getBoolean(Object value, Boolean def) {
        if (value == null) {
            return def;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return def;
    }
}
