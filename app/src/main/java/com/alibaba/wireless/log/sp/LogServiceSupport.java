/*
 * Log service whose lifecycle callbacks do nothing. Its only behaviour is holding one
 * PluginMonitorSupport, created with the service instance and returned by every getPluginMonitor
 * call.
 */
package com.alibaba.wireless.log.sp;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.log.LogService;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.log.monitor.sp.PluginMonitorSupport;

public class LogServiceSupport implements LogService{

	/**
	 * This instance is shared by all callers of this service, so their trace calls lock on the
	 * same monitor object.
	 */
	private PluginMonitor pluginMonitor = new PluginMonitorSupport();
	
	static {
		Dog.watch(68, "com.alibaba.wireless:divine");
	}

	@Override
	public void init(Context context, ServiceConfig options) {
		
	}

	@Override
	public void lazyInit() {
		
	}

	@Override
	public void destory() {
		
	}

	@Override
	public void stop() {
		
	}
	
	@Override
	public void resume() {
	}

	@Override
	public PluginMonitor getPluginMonitor() {
		return pluginMonitor;
	}
}
