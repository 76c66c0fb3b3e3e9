/*
 * Registers bundle services by key class and hands out a dynamic proxy rather than the object
 * itself. putService wraps the object in a DynamicProxy, builds a proxy over the interfaces its
 * class hierarchy declares directly, and caches both under the key. getService returns that proxy,
 * which is kept in the field named mRealService. removeService clears the proxy's target before
 * dropping the entry, so proxies already handed out stop reaching the removed object.
 */
package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps bundle services behind dynamic proxies.
 */
public class BundleServiceHelper implements IServiceHelper {
    private Map<Class<?>, ServiceData> mServiceCache;

    public BundleServiceHelper(){
        mServiceCache = new HashMap<>();
    }
    @Override
    public <T> T getService(Class clazz) {
        if (mServiceCache.get(clazz) != null) {
            return (T)mServiceCache.get(clazz).mRealService;
        }
        return null;
    }

    @Override
    public void removeService(Class clazz) {
        if (mServiceCache.get(clazz) != null) {
            // Clearing first means callers still holding the proxy get null or primitive defaults
            // instead of calls into the old object.
            mServiceCache.get(clazz).mDynamicProxy.clearTarget();
            mServiceCache.remove(clazz);
        }
    }

    private void addServiceToCache(Class clazz, DynamicProxy dynamicProxy, IBundleBase realService, Object serviceReference) {
        ServiceData serviceData = new ServiceData();
        serviceData.mRealService = realService;
        serviceData.mDynamicProxy = dynamicProxy;
        serviceData.mServiceReference = serviceReference;
        mServiceCache.put(clazz, serviceData);
    }

    @Override
    public boolean checkService(Class clazz) {
        return mServiceCache.get(clazz) != null;
    }

    @Override
    public void putService(Class clazz, IBundleBase object) {
        DynamicProxy proxy =  new DynamicProxy(object);
        Class cl = object.getClass();
        ClassLoader loader = cl.getClassLoader();
        // These are the interfaces the class and its superclasses declare directly. The cast below
        // fails unless IBundleBase is among them or extended by one.
        Set<Class<?>> interfaceSet = new LinkedHashSet<>();
        for (Class<?> c = cl; c != null; c = c.getSuperclass()) {
            interfaceSet.addAll(Arrays.asList(c.getInterfaces()));
        }
        Class interfaces[] = interfaceSet.toArray(new Class<?>[0]);
        // The proxy is defined in the object's own class loader, so every listed interface must be
        // visible from that loader.
        IBundleBase interfaceInstance = (IBundleBase)Proxy.newProxyInstance(loader, interfaces, proxy);
        addServiceToCache(clazz, proxy, interfaceInstance, null);
    }
}
