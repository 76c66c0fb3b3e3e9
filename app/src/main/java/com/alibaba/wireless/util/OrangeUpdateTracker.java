package com.alibaba.wireless.util;

import android.content.Context;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Map;

/**
 * Follows the updates of the architecture Orange namespace in the main process: started by
 * ArchConfig.registerDefaultOrangeListener right after the config listener itself, it logs every
 * update with the details Orange hands over (config version, whether it came from the cache) and
 * the time since the previous one. Starting it again does nothing.
 */
public final class OrangeUpdateTracker {

    private static final String TAG = "OrangeUpdateTracker";
    private static final String NAMESPACE = "orange_android_architecture";

    private static boolean started;
    private static long lastUpdateMillis;

    private OrangeUpdateTracker() {
    }

    public static synchronized void init(Context context) {
        if (started || context == null) {
            return;
        }
        started = true;
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> args) {
                onUpdate(namespace, args);
            }
        }, true);
    }

    private static synchronized void onUpdate(String namespace, Map<String, String> args) {
        long now = System.currentTimeMillis();
        long sincePrevious = lastUpdateMillis == 0 ? -1 : now - lastUpdateMillis;
        lastUpdateMillis = now;
        AdapterForTLog.logi(TAG, "config update namespace=" + namespace + " details=" + args
                + " sincePreviousMs=" + sincePrevious);
    }
}
