/*
 * A contract for fetching plugin package data, where results or failures come back asynchronously
 * through a nested callback.
 */
package com.alibaba.wireless.plugin.pkg;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.List;
import java.util.Map;

public interface IPkgDataFetcher {

    void updatePlugin(IPkgFetcherCallback callback);

    void updatePluginGrayConfig(String config);

    public interface IPkgFetcherCallback {

        /**
         * Delivers the version, the gray-configuration map and the plugin list together in one
         * call.
         */
        void onPluginDataArrive(boolean isDefault, String version, Map<String, String> grayConfig, List<PluginInfo> data);

        void onFaile(int code, String msg);
    }
}
