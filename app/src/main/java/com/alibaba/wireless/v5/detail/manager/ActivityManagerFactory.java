/*
 * Lazily builds one shared IActivityManager. It picks the idle-handler implementation on Android M
 * and later and the Handler-posting implementation on older versions, and every later create call
 * returns that same instance.
 */
package com.alibaba.wireless.v5.detail.manager;

import android.os.Build;

import com.alibaba.wireless.v5.detail.IActivityManager;

/**
 * Activity 生命周期管理者 - 工厂类
 */
public class ActivityManagerFactory {

    private static IActivityManager sInstance;
    private static boolean isInit = false;

    public static IActivityManager create() {
        if(!isInit)
            init();
        return sInstance;
    }

    private static void init() {
        if(sInstance == null) {
            synchronized (ActivityManagerFactory.class) {
                if(sInstance == null) {
                    // The split is needed because ActivityManagerSupportM calls Looper.getQueue(),
                    // which only exists from API M.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        sInstance = new ActivityManagerSupportM();
                    } else {
                        sInstance = new ActivityManagerSupport();
                    }
                }
            }
        }
    }
}
