/*
 * Routes every call on a service object through a dynamic proxy that implements all of that
 * object's interfaces and forwards each call to it. Before an enqueueToast call with arguments is
 * forwarded, the mHandler field of its second argument is swapped for a ToastHandlerWrapper around
 * the original handler. newProxyInstance must run first, because it stores the target that invoke
 * forwards to.
 */
package com.alibaba.wireless.util;

import android.os.Handler;

import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastProxy implements InvocationHandler{

    private final static String TAG = "ToastProxy";

    private final static String ENQUEUE_TOAST_METHOD = "enqueueToast";

    /**
     * Forwarding target for invoke; each newProxyInstance call replaces it for every proxy built
     * on this handler.
     */
    private Object sService;

    public Object newProxyInstance(Object service) {
        sService = service;
        return Proxy.newProxyInstance(sService.getClass().getClassLoader(), sService.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        Log.d(TAG, "method: " + method.getName());
        if (!ENQUEUE_TOAST_METHOD.equals(methodName)) {
            return method.invoke(sService, args);
        }

        // Calls without arguments have no second argument to read a handler from, so they are
        // forwarded as they are.
        if (args == null || args.length == 0) {
            return method.invoke(sService, args);
        }

        // wrap the toast's handler so exceptions from it can be intercepted
        Field filed = args[1].getClass().getDeclaredField("mHandler");
        filed.setAccessible(true);
        Handler handler = (Handler) filed.get(args[1]);
        ToastHandlerWrapper handlerWrapper = new ToastHandlerWrapper(handler);
        filed.set(args[1], handlerWrapper);
        return method.invoke(sService, args);
    }
}
