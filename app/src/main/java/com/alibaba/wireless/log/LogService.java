/*
 * Service extension that adds one accessor returning a PluginMonitor.
 */
package com.alibaba.wireless.log;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.log.monitor.PluginMonitor;

public interface LogService extends Service {

    PluginMonitor getPluginMonitor();
}
