package reflection;

import java.lang.reflect.Method;

/** A method, by name and parameter types, of a class found by {@link ReflectClass}. */
public class ReflectMethod {
    private final ReflectClass owner;
    private final String name;
    private final Class<?>[] parameterTypes;

    public ReflectMethod(ReflectClass owner, String name, Class<?>... parameterTypes) {
        this.owner = owner;
        this.name = name;
        this.parameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes;
    }

    /**
     * Calls the method as a static one. Fails (success false, value null) when the class or
     * method is missing or the call throws.
     */
    public ReflectResult invokeStatic(Object... args) {
        Class<?> clazz = owner == null ? null : owner.getClazz();
        if (clazz == null) {
            return new ReflectResult(false, null);
        }
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return new ReflectResult(true, method.invoke(null, args));
        } catch (Throwable e) {
            return new ReflectResult(false, null);
        }
    }
}
