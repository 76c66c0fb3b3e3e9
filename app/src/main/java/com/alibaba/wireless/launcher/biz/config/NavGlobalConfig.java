/*
 * Holds one lazily created, process-wide copy of the JSON returned by
 * GlobalConfig.getNavJSonData().
 */
package com.alibaba.wireless.launcher.biz.config;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launcher.biz.GlobalConfig;

public class NavGlobalConfig {

    private static final String TAG = "NavGlobalConfig";

    private JSONObject mData;

    public static NavGlobalConfig getInstance() {
        return Holder.INSTANCE;
    }

    public JSONObject getData() {
        return mData;
    }

    public static class Holder {
        /**
         * The JVM initializes Holder only on first access, and only once, so getInstance() builds
         * the object lazily and without locking.
         */
        private static final NavGlobalConfig INSTANCE = new NavGlobalConfig();

        private Holder() {}
    }

    private NavGlobalConfig() {
        try {
            mData = GlobalConfig.getNavJSonData();
        } catch (Exception e) {
            Log.e(TAG, "NavGlobalConfig: error ", e);
        }
    }
}
