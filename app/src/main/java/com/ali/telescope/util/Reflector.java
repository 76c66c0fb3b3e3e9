package com.ali.telescope.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * tool class for reflector
 */

public class Reflector {

    /**
     * get field
     *
     * @param classLoader target class loader
     * @param clazz  class name, fully qualified name
     * @param fieldName filedName we want
     * @return field, or null if it can't be found
     */
    @SuppressWarnings("unchecked")
    public static Field field(ClassLoader classLoader, String clazz, String fieldName) {
        // Returns null rather than throwing when the class loader cannot load the class, the field
        // is not declared on that exact class, or access cannot be granted; every failure is first
        // passed to StrictRuntime.onHandle.
        Field field = null;
        try {
            Class aClass = classLoader.loadClass(clazz);
            field = aClass.getDeclaredField(fieldName);
            // Needed so private or protected fields can be read and written through the returned
            // Field.
            field.setAccessible(true);
        } catch (Exception e) {
            StrictRuntime.onHandle(e);
            field = null;
        }
        return field;
    }

    /**
     * get field
     * @param clazz class we want
     * @param fieldName filedName we want
     * @return field, or null if it can't be found
     */
    public static Field field(Class clazz, String fieldName) {
        Field field = null;
        try {
            // getDeclaredField looks only at this class, not superclasses, so inherited fields
            // come back as null.
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (Exception e) {
            StrictRuntime.onHandle(e);
            field = null;
        }
        return field;
    }

    /**
     * get field who with matched type
     * @param clazz class we want
     * @param matchedType filed type we want
     * @return fields want. if there is no desired field fond, it is empty List not null.
     */
    public static List<Field> fieldWithMatchType(Class clazz, Class matchedType) {
        // Matching uses exact type equality, so fields declared as a subtype or supertype of
        // matchedType are not included; inherited fields are skipped too.
        List<Field> fields = new ArrayList<>();
        Field[] allFields = clazz.getDeclaredFields();
        for (Field f : allFields) {
            if (f.getType().equals(matchedType)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

}
