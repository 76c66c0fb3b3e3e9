package com.alibaba.wireless.util;

import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import logging.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ToastProxyHandler implements InvocationHandler {
    private static transient ISurgeon $surgeonFlag;
    public Object target;

    /**
     * Stores the target for invoke, then proxies only the interfaces that the target's class
     * directly implements, as returned by getInterfaces.
     */
    public final Object createProxy(Object target2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{this, target2});
        }
        this.target = target2;
        return Proxy.newProxyInstance(target2.getClass().getClassLoader(), target2.getClass().getInterfaces(), this);
    }

    /**
     * Every proxied call is logged by name and then forwarded to the target with the same
     * arguments; only enqueueToast with a non-empty argument array gets the handler swap first.
     */
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return iSurgeon.surgeon$dispatch("2", new Object[]{this, proxy, method, args});
        }
        String name = method.getName();
        AppLog.logDebug("ToastProxy", "method: " + method.getName());
        if (!"enqueueToast".equals(name)) {
            return method.invoke(this.target, args);
        }
        if (args == null || args.length == 0) {
            return method.invoke(this.target, args);
        }
        // Replace the toast callback's handler with a wrapper that swallows dispatch exceptions
        Field field = args[1].getClass().getDeclaredField("mHandler");
        // setAccessible lets the non-public field be read and replaced; if the field is missing,
        // NoSuchFieldException propagates out of invoke and the call is not forwarded.
        field.setAccessible(true);
        Handler h = (Handler) field.get(args[1]);
        field.set(args[1], new ToastHandlerWrapper(h));
        // The target receives the same argument objects, so it sees the callback whose handler is
        // now wrapped.
        return method.invoke(this.target, args);
    }
}
