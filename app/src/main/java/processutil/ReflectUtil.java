package processutil;

import java.lang.reflect.Method;

/** Calls a method by name through reflection, private ones included. */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * Calls the no-argument method {@code name} declared by {@code clazz} (or a superclass) on
     * {@code target} (null for a static method) and returns its result.
     */
    public static Object invokeMethod(Object target, Class<?> clazz, String name) throws Exception {
        Class<?> c = clazz;
        while (c != null) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name + "()");
    }
}
