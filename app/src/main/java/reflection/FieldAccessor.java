package reflection;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.lang.reflect.Field;

/**
 * Reads and writes one field, declared in targetClass or one of its superclasses, by reflection.
 * The field is looked up once, on first use; a missing field reads as null and is never written.
 */
public final class FieldAccessor<T> {
    public final Class<?> targetClass;
    public final String fieldName;
    public Field field;
    public boolean resolved;

    public FieldAccessor(final Class<?> targetClass, String fieldName) {
        if (targetClass == null || fieldName == null || fieldName.length() == 0) {
            throw new IllegalArgumentException("Both of targetClass and fieldName can not be null or nil.");
        }

        this.targetClass = targetClass;
        this.fieldName = fieldName;
    }

    /**
     * @return the value of the static field, or null when it does not exist.
     */
    public final synchronized <V> V get() throws IllegalAccessException, IllegalArgumentException {
        return get(null);
    }

    /**
     * @return the field's value in instance (null for a static field), or null when it does not exist.
     */
    @SuppressWarnings("unchecked")
    public final synchronized <V> V get(Object instance) throws IllegalAccessException, IllegalArgumentException {
        resolve();
        if (field == null) {
            ACLog.f("Field " + fieldName + " is no exists");
            return null;
        }
        return (V) field.get(instance);
    }

    /**
     * Like get(instance), but any failure is logged and read as null.
     */
    public final synchronized Object read(Object instance) {
        try {
            return get(instance);
        } catch (Exception e) {
            ACLog.e("readWithoutThrow, exception occur :" + e);
            return null;
        }
    }

    /**
     * Sets the static field.
     */
    public final synchronized boolean set(Object newValue) throws IllegalAccessException, IllegalArgumentException {
        return set(null, newValue);
    }

    /**
     * @return false when the field does not exist.
     */
    public final synchronized boolean set(Object instance, Object newValue) throws IllegalAccessException,
            IllegalArgumentException {
        try {
            return set(instance, newValue, false);
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * @param throwIfMissing when true a missing field throws NoSuchFieldException instead of
     *                       returning false.
     */
    public final synchronized boolean set(Object instance, Object newValue, boolean throwIfMissing)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        resolve();
        if (field == null) {
            ACLog.f("Field " + fieldName + " is no exists");
            if (throwIfMissing) {
                throw new NoSuchFieldException(fieldName);
            }
            return false;
        }
        field.set(instance, newValue);
        return true;
    }

    public final synchronized void resolve() {
        if (resolved) {
            return;
        }

        Class<?> clazz = targetClass;
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field f = clazz.getDeclaredField(fieldName);
                f.setAccessible(true);
                this.field = f;
                break;
            } catch (Exception e) {
                // not declared here, try the superclass
            }
        }

        resolved = true;
    }
}
