// Stand-in for the outside class ServiceProxyBase (com.alibaba.android.common, not served): the members that the app calls.
// It sits here, beside the tree's ServiceProxy and ILogger that it names: a ServiceProxy whose services a subclass
// makes by name (createServiceDelegate), each made once and kept; a name it does not serve is asked of the parent.
package com.alibaba.android.common;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceProxyBase implements ServiceProxy {
    private final ServiceProxy parent;
    private final ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<>();
    private volatile Context applicationContext;

    public ServiceProxyBase() {
        this(null);
    }

    public ServiceProxyBase(ServiceProxy a0) {
        parent = a0;
    }

    /** The service of that name, made by the subclass; null when it serves no such name. */
    protected Object createServiceDelegate(String a0) {
        return null;
    }

    @Override
    public Object getService(String key) {
        if (key == null) {
            return null;
        }
        Object service = services.get(key);
        if (service == null) {
            service = createServiceDelegate(key);
            if (service != null) {
                Object earlier = services.putIfAbsent(key, service);
                if (earlier != null) {
                    service = earlier;
                }
            }
        }
        if (service == null && parent != null) {
            service = parent.getService(key);
        }
        return service;
    }

    @Override
    public ServiceProxy getParent() {
        return parent;
    }

    @Override
    public void setApplicationContext(Context a0) {
        applicationContext = a0 != null && a0.getApplicationContext() != null ? a0.getApplicationContext() : a0;
    }

    @Override
    public Context getApplicationContext() {
        if (applicationContext == null && parent != null) {
            return parent.getApplicationContext();
        }
        return applicationContext;
    }

    /** The common logger service ("common_logger"): writes to android.util.Log. */
    public static class Logger implements ILogger {
        public Logger() {
        }

        @Override
        public void logd(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void logi(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void logw(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void loge(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void loge(String tag, String msg, Exception e) {
            Log.e(tag, String.valueOf(msg), e);
        }
    }
}
