// Stand-in for the ACCS push-channel SDK class GlobalClientInfo: the process-wide table of ACCS
// service ids to the app's service classes, data listeners and the app receiver. The channel
// never connects here, so nothing is delivered to them from outside.
package com.taobao.accs.client;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.AccsAbstractDataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalClientInfo {

    private static final String TAG = "GlobalClientInfo";

    public static Context mContext;

    /** Per config tag, the services that the tag's app receiver declares. */
    public static final Map<String, Map<String, String>> TAG_SERVICES = new ConcurrentHashMap<>();

    private static volatile GlobalClientInfo instance;

    private final Map<String, String> services = new ConcurrentHashMap<>();
    private final Map<String, AccsAbstractDataListener> listeners = new ConcurrentHashMap<>();
    private volatile IAppReceiver appReceiver;

    public static GlobalClientInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalClientInfo.class) {
                if (instance == null) {
                    instance = new GlobalClientInfo();
                }
            }
        }
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    public void setAppReceiver(IAppReceiver receiver) {
        appReceiver = receiver;
        if (receiver != null) {
            Map<String, String> all = receiver.getAllServices();
            if (all != null) {
                services.putAll(all);
            }
        }
    }

    public IAppReceiver getAppReceiver() {
        return appReceiver;
    }

    public void registerService(String serviceId, String serviceClassName) {
        if (serviceId != null && serviceClassName != null) {
            services.put(serviceId, serviceClassName);
        }
    }

    public void unRegisterService(String serviceId) {
        if (serviceId != null) {
            services.remove(serviceId);
        }
    }

    public String getService(String serviceId) {
        return serviceId == null ? null : services.get(serviceId);
    }

    public void registerListener(String serviceId, AccsAbstractDataListener listener) {
        if (serviceId != null && listener != null) {
            listeners.put(serviceId, listener);
        }
    }

    public void unregisterListener(String serviceId) {
        if (serviceId != null) {
            listeners.remove(serviceId);
        }
    }

    public AccsAbstractDataListener getListener(String serviceId) {
        return serviceId == null ? null : listeners.get(serviceId);
    }

    /** Puts back the services that the tag's app receiver declared (TAG_SERVICES). */
    public void recoverListener(String configTag) {
        Map<String, String> tagServices = configTag == null ? null : TAG_SERVICES.get(configTag);
        if (tagServices != null) {
            services.putAll(tagServices);
        }
        Log.d(TAG, "recoverListener " + configTag);
    }
}
