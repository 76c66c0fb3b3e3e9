package com.alibaba.wireless.dynamic.utils;

/** Turns a style or attribute value into the parameter type of the setter it goes to. */
public final class NDReflectionUtils {

    private NDReflectionUtils() {
    }

    public static Object parseArgument(java.lang.reflect.Type paramClazz, Object value) {
        if (paramClazz == null || value == null) {
            return value;
        }
        if (paramClazz == String.class) {
            return value.toString();
        }
        if (paramClazz == int.class || paramClazz == Integer.class) {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            try {
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                // not a plain integer, let the float parser handle it
            }
            Float f = NDUtils.getFloat(value, null);
            return f == null ? value : (Object) f.intValue();
        }
        if (paramClazz == float.class || paramClazz == Float.class) {
            Float f = NDUtils.getFloat(value, null);
            return f == null ? value : f;
        }
        if (paramClazz == double.class || paramClazz == Double.class) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            try {
                return Double.parseDouble(value.toString());
            } catch (NumberFormatException e) {
                // not a plain number, let the float parser handle it
            }
            Float f = NDUtils.getFloat(value, null);
            return f == null ? value : (Object) f.doubleValue();
        }
        if (paramClazz == long.class || paramClazz == Long.class) {
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                // not a plain integer, let the float parser handle it
            }
            Float f = NDUtils.getFloat(value, null);
            return f == null ? value : (Object) f.longValue();
        }
        if (paramClazz == boolean.class || paramClazz == Boolean.class) {
            Boolean b = NDUtils.getBoolean(value, null);
            return b == null ? value : b;
        }
        return value;
    }
}
