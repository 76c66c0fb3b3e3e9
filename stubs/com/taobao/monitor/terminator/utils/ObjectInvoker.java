// Stand-in for the APM SDK class ObjectInvoker: reads fields by name through reflection, from a wrapped object or, for a wrapped class, from its static fields.
package com.taobao.monitor.terminator.utils;

import java.lang.reflect.Field;

public class ObjectInvoker {

    private final Object target;
    private final Class<?> clazz;

    private ObjectInvoker(Object target, Class<?> clazz) {
        this.target = target;
        this.clazz = clazz;
    }

    public static ObjectInvoker wrap(Class<?> arg) {
        return new ObjectInvoker(null, arg);
    }

    public static ObjectInvoker wrap(Object value) {
        return new ObjectInvoker(value, value.getClass());
    }

    public ObjectInvoker get(String value) throws Exception {
        Field field = findField(clazz, value);
        field.setAccessible(true);
        return wrap(field.get(target));
    }

    public Object toObject() {
        return target;
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
