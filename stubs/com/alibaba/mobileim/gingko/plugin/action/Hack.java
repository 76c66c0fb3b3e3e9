// Stand-in for the IM SDK class Hack (com.alibaba.mobileim.gingko.plugin.action.Hack): a small reflection helper that ActionBridge finds an action parser's method with and calls it by: a class by name, a declared method of it by name and parameter types (made accessible), and the call; a missing class or method is thrown as HackAssertionException.
package com.alibaba.mobileim.gingko.plugin.action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Hack {

    public static <T> HackedClass<T> into(String className) throws HackDeclaration.HackAssertionException {
        try {
            return new HackedClass<T>(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new HackDeclaration.HackAssertionException(e);
        }
    }

    public static class HackDeclaration {
        public static class HackAssertionException extends Exception {
            public HackAssertionException(Throwable cause) {
                super(cause);
            }

            public HackAssertionException(String message) {
                super(message);
            }
        }
    }

    public static class HackedClass<C> {
        private final Class<?> clazz;

        HackedClass(Class<?> clazz) {
            this.clazz = clazz;
        }

        /** The method of this class or of a superclass with the name and the parameter types. */
        public HackedMethod method(String name, Class<?>... parameterTypes) throws HackDeclaration.HackAssertionException {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, parameterTypes);
                    m.setAccessible(true);
                    return new HackedMethod(m);
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            throw new HackDeclaration.HackAssertionException("no method " + name + " in " + clazz.getName());
        }
    }

    public static class HackedMethod {
        private final Method method;

        HackedMethod(Method method) {
            this.method = method;
        }

        public Method getMethod() {
            return method;
        }

        /** Calls the method; what it throws is rethrown unchecked, a failed access gives null. */
        public Object invoke(Object receiver, Object... args) {
            try {
                return method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                return null;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
