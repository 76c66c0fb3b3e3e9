// Stand-in for the payment monitor SDK class com.alipay.android.monitor.log.MonitorStateInfo: only the members the app calls.
// Holds the registered client's fields by name (productID, productVersion, clientID, uuID, modelVersion); nobody is signed in, so userID stays unset.
package com.alipay.android.monitor.log;

import java.util.concurrent.ConcurrentHashMap;

public class MonitorStateInfo {
    private static final MonitorStateInfo sInstance = new MonitorStateInfo();

    private final ConcurrentHashMap<String, String> mValues = new ConcurrentHashMap<>();
    private volatile boolean mRegisted;

    public static MonitorStateInfo getInstance() { return sInstance; }

    public synchronized void registClient(ClientInfo clientInfo) {
        if (clientInfo == null) {
            return;
        }
        put("productID", clientInfo.getProductId());
        put("productVersion", clientInfo.getProductVersion());
        put("clientID", clientInfo.getClientID());
        put("uuID", clientInfo.getUuId());
        put("modelVersion", clientInfo.getModelVersion());
        mRegisted = true;
    }

    public synchronized void unRegistClient() {
        mValues.clear();
        mRegisted = false;
    }

    public boolean isRegisted() { return mRegisted; }

    /** The value stored under that name, or null. */
    public String getValue(String key) {
        return key == null ? null : mValues.get(key);
    }

    private void put(String key, String value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }
}
