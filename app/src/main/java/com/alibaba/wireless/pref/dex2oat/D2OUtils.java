/*
 * Finds a named field anywhere in an object's class hierarchy and reads its value by reflection.
 * Both helpers return null rather than throwing on null or missing input. safeGetField produces
 * the Field that safeGetValue then reads.
 */
package com.alibaba.wireless.pref.dex2oat;

import java.lang.reflect.Field;

public class D2OUtils {
    static final String TAG = "D2OABAB";

    D2OUtils() {
    }

    /**
     * 从目标对象的成员变量中查找该名称的变量field
     * @param readerDelegate 目标对象
     * @param fieldName      目标名称
     * @return field
     */
    public static Field safeGetField(Object readerDelegate, String fieldName) {
        if (readerDelegate == null || fieldName == null || fieldName.isEmpty()) {
            return null;
        }
        Class clazz = readerDelegate.getClass();
        // Starts at the runtime class and climbs superclasses, so inherited fields are found. With
        // shadowed names the most derived declaration wins. The result is null once the climb
        // passes Object.
        while (clazz != null) {
            try {
                Field declaredField = clazz.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 从目标中解析目标属性的值
     * @param field          目标属性
     * @param readerDelegate 目标
     * @return 目标属性的值
     */
    public static Object safeGetValue(Field field, Object readerDelegate) {
        if (field != null && readerDelegate != null) {
            try {
                return field.get(readerDelegate);
            } catch (IllegalAccessException e) {
            }
        }
        return null;
    }
}
