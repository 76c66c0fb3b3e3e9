/*
 * Holds a plugin's settings in public mutable fields: an Android Context, a plugin string, and a
 * file cache name, size and time, none of which this class checks or fills.
 */
package com.alibaba.wireless.mx.plugin;

import android.content.Context;

public class PluginContext {

    public Context context;

    public String plugin;

    public String fileCacheName;

    public long fileCacheSize;

    public long fileCacheTime;

    @Override
    public String toString() {
        // Leaves out the context field, so the text shows only the four plain values.
        return "PluginContext{" +
            "plugin='" + plugin + '\'' +
            ", fileCacheName='" + fileCacheName + '\'' +
            ", fileCacheSize=" + fileCacheSize +
            ", fileCacheTime=" + fileCacheTime +
            '}';
    }
}
