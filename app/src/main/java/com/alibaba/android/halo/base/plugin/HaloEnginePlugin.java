/*
 * Process-wide registry for the adapters the container uses for network, monitoring, navigation
 * and tracking. getInstance creates the single instance lazily on its first call, and hosts
 * register adapters through the setters before the container reads them.
 */
package com.alibaba.android.halo.base.plugin;

import com.alibaba.wireless.belrevia.Dog;

public class HaloEnginePlugin {
    private static HaloEnginePlugin instance;
    private HaloNetworkAdapter networkAdapter;
    private HaloMonitorAdapter monitorAdapter;
    private HaloNavAdapter navAdapter;
    private HaloTrackAdapter trackAdapter;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    private HaloEnginePlugin() {
    }

    public static HaloEnginePlugin getInstance() {
        if (instance == null) {
            instance = new HaloEnginePlugin();
        }
        return instance;
    }

    /**
     * Throws NullPointerException with a message asking for the network adapter to be set first,
     * rather than returning null; getMonitorAdapter behaves the same way.
     */
    public final HaloNetworkAdapter getNetworkAdapter() {
        if (networkAdapter != null) {
            return networkAdapter;
        } else {
            throw new NullPointerException("请先给星环容器设置网络请求代理");
        }
    }

    public final void setNetworkAdapter(HaloNetworkAdapter haloNetworkAdapter) {
        this.networkAdapter = haloNetworkAdapter;
    }

    public final HaloMonitorAdapter getMonitorAdapter() {
        if (monitorAdapter != null){
            return monitorAdapter;
        }else {
            throw new NullPointerException("请先给星环容器设置监控代理");
        }
    }

    public final void setMonitorAdapter(HaloMonitorAdapter haloMonitorAdapter) {
        this.monitorAdapter = haloMonitorAdapter;
    }

    /**
     * Unlike the network and monitor getters, this returns null when no navigation adapter is set.
     */
    public final HaloNavAdapter getNavAdapter() {
        return navAdapter;
    }

    public final void setNavAdapter(HaloNavAdapter haloNavAdapter) {
        this.navAdapter = haloNavAdapter;
    }

    /**
     * Falls back to a new default HaloTrackAdapter on each call without storing it, so callers
     * never receive null.
     */
    public final HaloTrackAdapter getTrackAdapter() {
        return trackAdapter == null ? new HaloTrackAdapter() : trackAdapter;
    }

    public final void setTrackAdapter(HaloTrackAdapter haloTrackAdapter) {
        this.trackAdapter = haloTrackAdapter;
    }
}
