package com.alipay.literpc.jsoncodec.util;

// Stand-in for the payment SDK class com.alipay.literpc.jsoncodec.util.ClassUtil: whether a class is a "simple"
// JSON value type (primitives and their boxes, String, CharSequence, Number).
public class ClassUtil {
    public static boolean isSimpleType(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class || clazz == Character.class
                || Number.class.isAssignableFrom(clazz) || CharSequence.class.isAssignableFrom(clazz);
    }
}
