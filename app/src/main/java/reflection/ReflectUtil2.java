package reflection;

import java.lang.reflect.Field;

/** Reads the package manager's binder field ("mPM") by reflection. */
public final class ReflectUtil2 {

    private ReflectUtil2() {
    }

    /** The "mPM" field of the object's class or one of its superclasses; null when none has it. */
    public static Field findField(Object target) {
        if (target == null) {
            return null;
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField("mPM");
                field.setAccessible(true);
                return field;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /** The field's value on the object; null when it cannot be read. */
    public static Object getFieldValue(Object target, Field field) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }
}
