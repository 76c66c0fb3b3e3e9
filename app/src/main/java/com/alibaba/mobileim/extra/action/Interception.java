/*
 * Wraps an object in a java.lang.reflect.Proxy whose calls go through an InterceptionHandler. The
 * handler stores the wrapped object and by default forwards each call to it by reflection, so
 * subclasses override invoke to intercept only the methods they care about. The public overload
 * adds a private marker interface so that an already wrapped object comes back unchanged.
 */
package com.alibaba.mobileim.extra.action;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Interception {

    static <T> T proxy(
            final Object delegatee,
            final InterceptionHandler<T> handler,
            final Class<?>... interfaces) throws IllegalArgumentException {
        Object retVal = delegatee;
        // Any proxy class, not only one made here, is returned as is, and in that case the handler
        // never receives a delegatee.
        if (!Proxy.isProxyClass(retVal.getClass())) {
            handler.setDelegatee((T) delegatee);
            retVal = Proxy.newProxyInstance(
                    Interception.class.getClassLoader(),
                    interfaces,
                    handler);
        }
        return (T) retVal;
    }

    public static <T> T proxy(final Object delegatee,
                              final Class<T> intf,
                              final InterceptionHandler<T> handler) throws IllegalArgumentException {
        Object retVal = delegatee;
        if (!(retVal instanceof Intercepted)) {
            handler.setDelegatee((T) delegatee);
            retVal = Proxy.newProxyInstance(
                    Interception.class.getClassLoader(),
                    new Class<?>[]{intf, Intercepted.class},
                    handler);
        }

        return (T) retVal;
    }

    private interface Intercepted {
    }

    public abstract static class InterceptionHandler<T> implements InvocationHandler {

        private T mDelegatee;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // An exception thrown by the delegatee arrives wrapped in InvocationTargetException.
            return method.invoke(delegatee(), args);
        }

        protected T delegatee() {
            return mDelegatee;
        }

        void setDelegatee(final T delegatee) {
            mDelegatee = delegatee;
        }
    }

    private Interception() {

    }
}
