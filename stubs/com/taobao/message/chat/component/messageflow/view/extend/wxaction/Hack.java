// Stand-in for the runtime's reflection helper Hack (outside code, not in the tree; the message flow's ActionBridge
// names it without an import): finds a class by name and a method of it by name and parameter types, and invokes it.
// A class or method that is not there fails with a HackAssertionException.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Hack {

    public static HackedClass into(String className) throws HackDeclaration.HackAssertionException {
        try {
            return new HackedClass(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new HackDeclaration.HackAssertionException(e);
        }
    }

    public static class HackedClass {
        private final Class<?> clazz;

        HackedClass(Class<?> clazz) {
            this.clazz = clazz;
        }

        public HackedMethod method(String name, Class<?>... parameterTypes) throws HackDeclaration.HackAssertionException {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return new HackedMethod(method);
            } catch (NoSuchMethodException e) {
                throw new HackDeclaration.HackAssertionException(e);
            }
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

        // The method's result; null when the call throws.
        public Object invoke(Object receiver, Object... args) {
            try {
                return method.invoke(receiver, args);
            } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public abstract static class HackDeclaration {
        public static class HackAssertionException extends Exception {
            public HackAssertionException(Throwable cause) {
                super(cause);
            }
        }
    }
}
