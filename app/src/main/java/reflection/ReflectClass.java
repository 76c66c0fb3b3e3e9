package reflection;

/** A class looked up by name; {@link #getClazz()} is null when no such class can be loaded. */
public class ReflectClass {
    private final Class<?> clazz;

    public ReflectClass(String className) {
        Class<?> found = null;
        try {
            found = Class.forName(className);
        } catch (Throwable ignored) {
        }
        this.clazz = found;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
