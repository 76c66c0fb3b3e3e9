// Stand-in for the outside class ServiceProxyFactory (com.alibaba.android.common, not served): the members that the app calls.
// It sits here, beside the tree's ServiceProxy that it hands out: the registry of service proxies, the default one
// (registered without a name) and named ones.
package com.alibaba.android.common;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceProxyFactory {
    private static final ConcurrentHashMap<String, ServiceProxy> NAMED = new ConcurrentHashMap<>();
    private static volatile ServiceProxy defaultProxy;

    public ServiceProxyFactory() {
    }

    /** The default proxy (the last one registered without a name), or null before one is. */
    public static ServiceProxy getProxy() {
        return defaultProxy;
    }

    public static void registerProxy(ServiceProxy a0) {
        defaultProxy = a0;
    }

    public static void registerProxy(String a0, ServiceProxy a1) {
        if (a0 == null) {
            return;
        }
        if (a1 == null) {
            NAMED.remove(a0);
        } else {
            NAMED.put(a0, a1);
        }
    }
}
