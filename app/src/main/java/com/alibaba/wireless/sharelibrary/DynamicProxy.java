package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to the bundle service until the target is cleared.
 */
public class DynamicProxy implements InvocationHandler {

    private Object sub;

    public DynamicProxy(Object sub) {
        this.sub = sub;
    }

    public void clearTarget() {
        sub = null;
    }

    // returns null once the target has been cleared
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable {
        // The field is read once, so a concurrent clearTarget cannot null it between the check and
        // the call.
        Object sub = this.sub;
        if (sub == null) {
            // If the method's return type is primitive, the proxy turns this null into a
            // NullPointerException.
            return null;
        }
        try {
            return method.invoke(sub, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the service's own exception, not the reflection
            // wrapper.
            throw e.getCause();
        }
    }

}
