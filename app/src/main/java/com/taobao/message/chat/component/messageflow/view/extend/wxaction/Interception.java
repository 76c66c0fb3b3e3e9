/*
 * Wraps an object in a java.lang.reflect.Proxy whose InterceptionHandler forwards each interface
 * call to the wrapped object, so subclasses can override invoke to run code around or instead of
 * the call. Each proxy method binds the target into the handler before creating the proxy with
 * Interception's class loader.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Interception
 * <p>
 * 提供运行期方法注入功能，基于 <code>java.lang.reflect.Proxy</code> 实现。
 * </p>
 * <p>
 * 功能限制： 由于是基于 <code>Proxy</code> 方法的，所以只能用来拦截
 * 实现接口方法，而不能用于拦截 抽象类/普通类 的实现。
 * </p>
 *
 */
public class Interception {
    /**
     * Marker added to proxies from the first proxy method, so wrapping them again returns them
     * unchanged.
     */
    public static interface Intercepted {
    }

    public static abstract class InterceptionHandler<T> implements InvocationHandler {
        private T mDelegatee;

        public void setDelegatee(T delegatee) {
            mDelegatee = delegatee;
        }

        public T delegatee() {
            return mDelegatee;
        }

        /**
         * InvocationTargetException is unwrapped, so callers see the target's own exception rather
         * than the reflection wrapper.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(delegatee(), args);
            } catch (InvocationTargetException e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }

    public static <T> T proxy(Object target, Class<T> target_iface, InterceptionHandler<T> handler) throws IllegalArgumentException {
        if (target instanceof Intercepted) {
            return (T) target;
        }
        // The handler stores a single delegatee, so reusing one handler for another target rebinds
        // every proxy built on it.
        handler.setDelegatee((T) target);
        return (T) Proxy.newProxyInstance(Interception.class.getClassLoader(), new Class<?>[] { target_iface, Intercepted.class }, handler);
    }

    public static <T> T proxy(Object target, InterceptionHandler<T> handler, Class<?>... ifaces) throws IllegalArgumentException {
        // Any dynamic proxy target, not only one built here, is returned as is; proxies from this
        // method do not get the Intercepted marker.
        if (Proxy.isProxyClass(target.getClass())) {
            return (T) target;
        }
        handler.setDelegatee((T) target);
        return (T) Proxy.newProxyInstance(Interception.class.getClassLoader(), ifaces, handler);
    }

    private Interception() {
    }
}
