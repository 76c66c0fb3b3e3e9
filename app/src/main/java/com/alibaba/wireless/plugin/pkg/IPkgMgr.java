/*
 * A contract for a plugin package manager. A data fetcher is injected, the plugin list and gray
 * configuration are updated, lookups by appKey return package info or a runtime intent, and
 * separate save and restore operations are provided.
 */
package com.alibaba.wireless.plugin.pkg;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.runtime.PluginIntent;

public interface IPkgMgr {

    public interface UpdateCallback {
        void onSuccess(Object object);

        void onFaile(int code, String msg);
    }

    void setDataFecher(IPkgDataFetcher fetcher);

    void updatePluginGrayConfig(String config);

    void updatePlugin();

    PluginInfo getPluginPkg(String appKey);

    PluginIntent getPluginRuntimeInfo(String appKey);

    PluginIntent getDefaultPlugin(String appKey, String pluginPageActivityClazz);

    boolean hasDefaultPlugin();

    PluginInfo getDefaultPlugin(String plugin);

    public void setUpdateCallback(UpdateCallback callback);

    void setPluginInfo(PluginInfo info);

    /**
     * Takes a callback for this call only, separate from the one registered through
     * setUpdateCallback.
     */
    void updateSinglePlugin(String plugin, String localMd5, UpdateCallback callback);

    void save();

    void restore();
}
