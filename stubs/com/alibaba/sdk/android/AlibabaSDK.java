// Stand-in for the outside class AlibabaSDK (com.alibaba.sdk.android, not served): the members that the app calls. getService hands out the SDK's service of a type (one per type, made on first ask); the services here have nothing behind them, so nobody is signed in.
package com.alibaba.sdk.android;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public AlibabaSDK() {
    }

    /** The service of the type, or null when the type cannot be made. */
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (Exception e) {
                return null;
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}
