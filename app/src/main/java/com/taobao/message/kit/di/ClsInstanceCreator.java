/*
 * Builds an object from a class name by reflection, using its no-argument constructor even when it
 * is not public; the caller receives null whenever the class cannot be loaded or built.
 */
package com.taobao.message.kit.di;

import java.lang.reflect.Constructor;

public class ClsInstanceCreator {

    protected static <T> T createInstance(String clsName) {
        return (T) getInstance(clsName);
    }

    private  static Object getInstance(String name) {
        Object object = null;
        try {
            // When the class is not found, getclass returns null, so this call throws and the
            // catch returns null.
            Constructor constructor = getclass(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
        }
        return object;
    }

    private  static Class getclass(String cls) {
        Class clazz = null;
        try {
            clazz = Class.forName(cls);
        } catch (ClassNotFoundException e) {
        }
        return clazz;
    }
}
