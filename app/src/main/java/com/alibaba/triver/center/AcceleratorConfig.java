/*
 * Serializable settings holding two time limits and an optional list of per-app items.
 * getImportantConfig finds an app's item by a linear scan of that list.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class AcceleratorConfig implements Serializable {

    /**
     * Defaults that stay in effect unless the fields are assigned after construction.
     */
    public long maxSyncTime = 86400000L;
    public long maxAsyncTime = 3600000L;

    public List<ConfigItem> important;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Returns the first non-null item whose appId equals the given id, skipping null entries. An
     * empty or null id, a null list or no match gives null. For example, items for "a" and "b"
     * with appId "b" return the second item.
     */
    public ConfigItem getImportantConfig(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (important == null) {
            return null;
        }

        for (ConfigItem configItem : important) {
            if (configItem != null) {
                if (appId.equals(configItem.appId)) {
                    return configItem;
                }
            }
        }
        return null;
    }

    public long getMaxSyncTime() {
        return maxSyncTime;
    }

    public long getMaxAsyncTime() {
        return maxAsyncTime;
    }

    public static class ConfigItem implements Serializable {
        public String appId;
        /**
         * New items start out marked expired until this is set to false.
         */
        public boolean expired = true;
        public String strategy;
        public long timeStamp;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

}
