/*
 * Finds a method by name and parameter types on a class or its superclasses, and calls it with a
 * null receiver. The lookup runs once, lazily, on the first invoke, and its result, including a
 * failed lookup, is cached. Both invoke and resolve are synchronized on the instance, so
 * concurrent callers share a single resolution.
 */
package reflection;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker {
    public final Class<?> targetClass;
    public final String methodName;
    public Method method;
    public boolean resolved;
    public final Class[] paramTypes;

    /**
     * An empty name is rejected, a null name fails with a NullPointerException from length(), and
     * targetClass is not checked.
     */
    public MethodInvoker(final Class<?> targetClass, String methodName, Class<?>... paramTypes) {
        if (methodName.length() == 0) {
            throw new IllegalArgumentException("Both of invoker and fieldName can not be null or nil.");
        }

        this.targetClass = targetClass;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    public final synchronized Object invoke(Object... params) throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        resolve();
        if (method == null) {
            ACLog.f("Field " + methodName + " is no exists");
            return null;
        }
        // The null receiver means only static methods can be called; for an instance method,
        // Method.invoke throws a NullPointerException.
        return method.invoke(null, params);
    }

    public final synchronized void resolve() {
        if (resolved) {
            return;
        }

        Class<?> clazz = targetClass;
        // Walks up from targetClass and stops at the first class that declares a matching method,
        // so a subclass declaration shadows a superclass one; setAccessible lets private methods
        // be called.
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method met = clazz.getDeclaredMethod(methodName, paramTypes);
                met.setAccessible(true);
                this.method = met;
                break;
            } catch (Exception e) {
                // not declared here, try the superclass
            }
        }

        // Set even when no class declared the method, so the lookup is never retried and each
        // invoke then returns null.
        resolved = true;
    }
}
