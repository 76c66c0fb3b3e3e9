/*
 * Per-plugin settings that configure builds from JSON. fileCacheSize is stored in bytes and
 * fileCacheTime in milliseconds; any key left unset keeps its default of 0 or null.
 */
package plugin.cache;

import android.content.Context;

/**
 * 插件上下文
 */
public final class PluginContext {
    public Context context;
    public String pluginName;
    public String fileCacheName;
    public long fileCacheSize;
    public long fileCacheTime;

    @Override
    public final String toString() {
        return "PluginContext{" + "plugin='" + pluginName + '\'' + ", fileCacheName='" + fileCacheName + '\'' + ", fileCacheSize=" + fileCacheSize + ", fileCacheTime=" + fileCacheTime + '}';
    }

}
