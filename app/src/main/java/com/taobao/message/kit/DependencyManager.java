/*
 * Wires a host's DependencyProvider into the kit in one call. It copies thirteen of the host's
 * providers into ConfigManager and registers any connection adapters supplied, then switches
 * ConfigurableInfoManager from recording to delegating mode.
 */
package com.taobao.message.kit;

import androidx.annotation.NonNull;

import com.taobao.message.kit.network.ConnectionAdapterManager;

public class DependencyManager {
    /**
     * Each setter is called unconditionally, so a null from the provider clears any slot set
     * earlier; only the two connection adapters are skipped when null.
     */
    public static void injectDependency(@NonNull DependencyProvider dependencyProvider){
        ConfigManager.getInstance().setEnvParamsProvider(dependencyProvider.getEnvParamsProvider());
        ConfigManager.getInstance().setLogAdapter(dependencyProvider.getLogAdapter());
        ConfigManager.getInstance().setTimeProvider(dependencyProvider.getTimeProvider());
        ConfigManager.getInstance().setConfigurableInfoProvider(dependencyProvider.getConfigurableInfoProvider());
        ConfigManager.getInstance().setMonitorAdapter(dependencyProvider.getMonitorProvider());
        ConfigManager.getInstance().setPinYinAdapter(dependencyProvider.getPinYinAdapter());
        ConfigManager.getInstance().setFileUploadProvider(dependencyProvider.getFileSyncProvider());
        ConfigManager.getInstance().setABSolutionProvider(dependencyProvider.getABSolutionProvider());
        ConfigManager.getInstance().setRTTraceHandler(dependencyProvider.getRTExceptionHandler());
        ConfigManager.getInstance().setConfigCenter(dependencyProvider.getConfigCenter());
        ConfigManager.getInstance().setDefaultConfigurableInfoProvider(dependencyProvider.getDefaultConfigurableInfoProvider());
        ConfigManager.getInstance().setUserTrackProvider(dependencyProvider.getUserTrackProvider());
        ConfigManager.getInstance().setPageTrackProvider(dependencyProvider.getPageTrackProvider());
        // connection type 1: upstream, 2: downstream
        if (dependencyProvider.getUpstreamConnectionAdapter() != null) {
            ConnectionAdapterManager.instance().registerConnection(1, dependencyProvider.getUpstreamConnectionAdapter());
        }
        if (dependencyProvider.getDownstreamConnectionAdapter() != null) {
            ConnectionAdapterManager.instance().registerConnection(2, dependencyProvider.getDownstreamConnectionAdapter());
        }

        // Must stay last: init calls the configurable-info provider installed above to replay
        // earlier requests and listener registrations.
        ConfigurableInfoManager.getInstance().init();
    }
}
