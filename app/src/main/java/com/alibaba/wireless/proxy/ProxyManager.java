/*
 * Maps interface classes to suppliers of implementations: the static block registers defaults for
 * IWXLib and IProxyUtils, register can replace them, and get asks the stored supplier for an
 * object.
 */
package com.alibaba.wireless.proxy;

import com.alibaba.wireless.proxy.impl.DefaultProxyUtils;
import com.alibaba.wireless.proxy.impl.DefaultWXlib;
import com.alibaba.wireless.proxy.impl.IProxyUtils;
import com.alibaba.wireless.proxy.impl.IWXLib;

import java.util.HashMap;
import java.util.Map;

/**
 * 额外能力Manager
 */
public class ProxyManager {

    /**
     * Keyed by class; registering the same class again replaces its earlier supplier.
     */
    protected static Map<Class, Supplier<Object>> registry = new HashMap();

    static {
        register(IWXLib.class, new Supplier<Object>() {
            @Override
            public IWXLib get() {
                return new DefaultWXlib();
            }
        });

        register(IProxyUtils.class, new Supplier<Object>() {
            @Override
            public IProxyUtils get() {
                return new DefaultProxyUtils();
            }
        });
    }

    public static void register(Class type, Supplier<Object> proxy) {
        registry.put(type, proxy);
    }

    public static Object get(Class type) {
        // Unregistered types give null; otherwise the supplier runs on every call, so the default
        // suppliers return a new instance each time.
        return registry.get(type) == null ? null : registry.get(type).get();
    }


}
