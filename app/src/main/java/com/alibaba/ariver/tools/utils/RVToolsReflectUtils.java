/*
 * Invokes a named declared method by reflection, either static or on an instance, after forcing it
 * accessible. Any failure, including a null class or object, is printed and turned into a null
 * result, which callers cannot tell apart from a method that returned null. Only methods declared
 * on the exact class are found, not inherited ones.
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Method;

public class RVToolsReflectUtils {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsReflectUtils() {
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName,
                                          Class<?>[] parameterTypes, Object[] parameters) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object callMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        try {
            // With null parameterTypes, the no-argument overload is looked up.
            Method method = (parameterTypes != null) ? object.getClass().getDeclaredMethod(methodName, parameterTypes)
                    : object.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(object, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
