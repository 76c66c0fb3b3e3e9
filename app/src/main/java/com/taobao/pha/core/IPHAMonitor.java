package com.taobao.pha.core;

/**
 * Groups the monitor handlers for NSR, resource cache, data prefetch and the tab container.
 */
public interface IPHAMonitor {

    IPHAMonitorHandler getNSRMonitor();
    IPHAMonitorHandler getResCacheMonitor();
    IPHAMonitorHandler getPrefetchDataMonitor();
    IPHAMonitorHandler getTabContainerMonitor();
}
