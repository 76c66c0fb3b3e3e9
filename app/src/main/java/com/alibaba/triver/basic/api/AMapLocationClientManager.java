package com.alibaba.triver.basic.api;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.amap.api.location.AMapLocationClient;

public class AMapLocationClientManager {
    private static volatile AMapLocationClientManager instance;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    private AMapLocationClient client;

    private int users = 0;

    /**
     * Double-checked locking. The volatile field makes sure other threads only ever see a fully
     * built instance.
     */
    public static AMapLocationClientManager getInstance() {
        if (instance == null) {
            synchronized (AMapLocationClientManager.class) {
                if (instance == null) {
                    instance = new AMapLocationClientManager();
                }
            }
        }
        return instance;
    }

    private AMapLocationClientManager() {

    }

    /**
     * The client is created once, on the first call with a non-null context. Later contexts are
     * ignored. A null context before creation returns null.
     */
    public AMapLocationClient getClient(Context context) {
        if(context != null && client == null) {
            client = new AMapLocationClient(context);
        }
        return client;
    }

    public void stopLocation(){
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Counts one more extension instance that shares the client.
     */
    public synchronized void addUser() {
        users++;
    }

    /**
     * Called by each user when it is finalized; the client is destroyed only when the last one
     * goes. Clearing the field makes the next getClient build a new client.
     */
    public synchronized void destroy() {
        if (--users > 0) {
            return;
        }
        users = 0;
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
