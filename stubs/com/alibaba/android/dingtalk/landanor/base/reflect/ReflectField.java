// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.reflect.ReflectField of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Reads and writes one declared field of a class through reflection; the field is looked up once, on first use.
package com.alibaba.android.dingtalk.landanor.base.reflect;

import java.lang.reflect.Field;

public class ReflectField<T> {
    private final Class<?> cls;
    private final String name;
    private Field field;

    public ReflectField(Class<?> cls, String name) {
        this.cls = cls;
        this.name = name;
    }

    private synchronized Field field() throws NoSuchFieldException {
        if (field == null) {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            field = f;
        }
        return field;
    }

    /** The static field's value; a lookup or access failure is thrown as IllegalStateException. */
    public T get() {
        return get(null);
    }

    @SuppressWarnings("unchecked")
    public T get(Object target) {
        try {
            return (T) field().get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + "." + name, e);
        }
    }

    public T getWithoutThrow() {
        return getWithoutThrow(null);
    }

    public T getWithoutThrow(Object target) {
        try {
            return get(target);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean set(Object value) {
        return set(null, value);
    }

    public boolean set(Object target, Object value) {
        try {
            field().set(target, value);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + "." + name, e);
        }
    }

    public boolean setWithoutThrow(Object value) {
        return setWithoutThrow(null, value);
    }

    public boolean setWithoutThrow(Object target, Object value) {
        try {
            return set(target, value);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
