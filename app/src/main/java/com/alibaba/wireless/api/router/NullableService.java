/*
 * Looks up a component service through VRouter and, when none is registered, returns a dynamic
 * proxy of the requested type instead of null, so callers can invoke it without a null check. Each
 * call on that proxy logs an error and returns null.
 */
package com.alibaba.wireless.api.router;

import android.util.Log;

import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.componentservice.component.IComponentService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 可以通用的安全服务
 */

public class NullableService {
    private static final String TAG = "NullableService";

    public static <S extends IComponentService> S service(final Class<? extends S> clazz) {
        IComponentService service = VRouter.instance().service(clazz);
        if (service == null) {
            // Proxy can only implement interfaces, so clazz must be an interface type, and the
            // proxy uses that interface's own class loader.
            return (S) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class[]{clazz}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String errMsg = "service not find with type, " + clazz;
                        Log.e(TAG, errMsg + "a uto proxy object generated");
                        return null;
                    }
                });
        }
        return (S) service;
    }
}
