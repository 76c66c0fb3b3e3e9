package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to the bundle service until the target is cleared.
 */
public class DynamicProxy implements InvocationHandler {

    private Object sub;

    public DynamicProxy(Object sub) {
        this.sub = sub;
    }

    public void clearTarget() {
        sub = null;
    }

    // returns null, or the primitive default value, once the target has been cleared
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable {
        // The field is read once, so a concurrent clearTarget cannot null it between the check and
        // the call.
        Object sub = this.sub;
        if (sub == null) {
            // A primitive return type gets its default value, since the proxy would turn a
            // null into a NullPointerException.
            return defaultValue(method.getReturnType());
        }
        try {
            return method.invoke(sub, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the service's own exception, not the reflection
            // wrapper.
            throw e.getCause();
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == char.class) return Character.valueOf('\0');
        if (type == byte.class) return Byte.valueOf((byte) 0);
        if (type == short.class) return Short.valueOf((short) 0);
        if (type == int.class) return Integer.valueOf(0);
        if (type == long.class) return Long.valueOf(0L);
        if (type == float.class) return Float.valueOf(0f);
        if (type == double.class) return Double.valueOf(0d);
        return null;
    }

}
