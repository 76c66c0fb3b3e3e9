// Stand-in for the APM SDK class ObjectInvoker: only the members that the app calls. Reads fields
// and calls no-argument methods of an object by reflection; each step wraps its result again.
package com.taobao.monitor.olympic.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObjectInvoker {
    private final Object target;

    private ObjectInvoker(Object target) {
        this.target = target;
    }

    public static ObjectInvoker wrap(Object value) {
        return new ObjectInvoker(value);
    }

    /** The field of that name (declared on the object's class or a superclass), wrapped. */
    public ObjectInvoker get(String value) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(value);
                field.setAccessible(true);
                return new ObjectInvoker(field.get(target));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(value);
    }

    /** The result of the no-argument method of that name, wrapped. */
    public ObjectInvoker invoke(String value) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(value);
                method.setAccessible(true);
                return new ObjectInvoker(method.invoke(target));
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(value);
    }

    public Object toObject() {
        return target;
    }
}
