// Stand-in for the outside class AppContext (com.alibaba.sdk.android.app, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.app;

public class AppContext {
    private final java.util.Map<Class, Object> services = new java.util.HashMap<Class, Object>();

    public AppContext() {
    }

    public android.content.Context getAndroidContext() {
        return null;
    }

    public java.lang.String getAppKey() {
        return null;
    }

    /** The service registered under the given type, or null. */
    public synchronized <T> T getService(Class<T> serviceType, Object a1) {
        return serviceType.cast(services.get(serviceType));
    }

    /** Registers the service under each of the given types. */
    public synchronized void registerService(Class[] serviceTypes, Object implementation, Object a2) {
        for (Class type : serviceTypes) {
            services.put(type, implementation);
        }
    }
}
