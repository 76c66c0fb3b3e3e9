/*
 * Picks the handler from the gateway URL: SecurityInvocationHandler when GWUrlConfig.isTaobaoGW is
 * true, otherwise DefaultInvocationHandler; each call builds a new handler with its own sequence
 * counter.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.core.config.GWUrlConfig;

import java.lang.reflect.InvocationHandler;

import pnf.this_.object.does.not.Exist;

public class InvocationHandlerSelector {

    public static InvocationHandler getHandler(String gwUrl, Class<?> serviceType) {
        Exist.b(Exist.a() ? 1 : 0);
        boolean use = GWUrlConfig.isTaobaoGW(gwUrl);
        if (use) {
            return new SecurityInvocationHandler(gwUrl, serviceType);
        } else {
            return new DefaultInvocationHandler(gwUrl, serviceType);
        }
    }

}
