package com.taobao.pha.core;

/**
 * Groups the monitor handlers for NSR, resource cache and data prefetch.
 */
public interface IPHAMonitor {

    IPHAMonitorHandler getNSRMonitor();
    IPHAMonitorHandler getResCacheMonitor();
    IPHAMonitorHandler getPrefetchDataMonitor();
}
