// Stand-in for the account-login SDK (com.ali.user.mobile) class DefaultServiceFactory: the factory that
// ServiceManager starts with. Each service class is made once, with its no-argument constructor, and
// the same instance is answered after that; a class that can't be made gives null.
package com.ali.user.mobile.core.manager;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultServiceFactory implements ServiceFactory {
    private static final String TAG = "DefaultServiceFactory";
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceName) {
        if (serviceName == null) {
            return null;
        }
        Object service = services.get(serviceName);
        if (service == null) {
            synchronized (services) {
                service = services.get(serviceName);
                if (service == null) {
                    try {
                        service = serviceName.newInstance();
                        services.put(serviceName, service);
                    } catch (Throwable e) {
                        Log.w(TAG, "can't make " + serviceName.getName(), e);
                        return null;
                    }
                }
            }
        }
        return (T) service;
    }
}
