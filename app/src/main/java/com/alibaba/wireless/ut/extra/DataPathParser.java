/*
 * Reads a value out of an object graph by following a dot-separated path of field names, where a
 * segment may also pick a list element by an index in square brackets or a map entry by a key in
 * parentheses. getValueByDataPath splits the path and handles one segment at a time. For each
 * segment, getDeclaredField finds the field on the current object's class or one of its
 * superclasses. The field is then read reflectively, and its value becomes the object for the next
 * segment. Both methods first hand the call to the ISurgeon in $surgeonFlag when
 * InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.ut.extra;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class DataPathParser {
    private static transient ISurgeon $surgeonFlag;

    private static Field getDeclaredField(Object object, String fieldName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Field) surgeon.surgeon$dispatch("2", new Object[]{object, fieldName});
        }
        Class<?> clazz = object.getClass();

        // Walks up the superclass chain, so inherited private fields are found; fields declared on
        // Object itself are never searched, and null means no class in the chain has that name.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
    public static Object getValueByDataPath(Object object, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{object, path});
        }
        if (object == null) {
            return null;
        }
        // An empty path gives one empty segment, which matches no field, so the input object comes
        // back unchanged.
        String[] values = path.split("\\.");
        try {
            for (String value : values) {
                int listIndex = -1;
                String mapKey = null;
                // Brackets are stripped before parentheses, so "ext(k)[1]" becomes index 1 and key
                // "k" on field "ext"; the list lookup is still applied before the map lookup. A
                // non-numeric index throws NumberFormatException, which the
                // IllegalArgumentException handler catches.
                if (value.contains("[") && value.endsWith("]")) {
                    int index = value.indexOf("[");
                    listIndex = Integer.valueOf(value.substring(index + 1, value.length() - 1));
                    value = value.substring(0, index);
                }
                if (value.contains("(") && value.endsWith(")")) {
                    int index = value.indexOf("(");
                    mapKey = value.substring(index + 1, value.length() - 1);
                    value = value.substring(0, index);
                }
                Field field = getDeclaredField(object, value);
                // A segment that names no field ends the walk and returns the object reached so
                // far rather than null.
                if (field == null) {
                    return object;
                }
                field.setAccessible(true);
                object = field.get(object);
                if (object == null) {
                    return object;
                }
                if (listIndex >= 0 && object instanceof List) {
                    object = ((List) object).get(listIndex);
                }
                if (!TextUtils.isEmpty(mapKey) && object instanceof Map) {
                    object = ((Map) object).get(mapKey);
                }
                if (object == null) {
                    return object;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return object;
    }
}
