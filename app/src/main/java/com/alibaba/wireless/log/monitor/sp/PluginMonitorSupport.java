/*
 * Sends a plugin monitoring record. trace builds a request from its arguments plus the local
 * device ID, manufacturer, model and SDK level. It then hands the network request to a background
 * thread, so the caller never waits on the network.
 */
package com.alibaba.wireless.log.monitor.sp;

import android.os.Build;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class PluginMonitorSupport implements PluginMonitor {
	
	static {
		Dog.watch(68, "com.alibaba.wireless:divine");
	}

	/**
	 * The lock only covers building the request; the send runs later on a pool thread, so sends
	 * may finish out of order, and their results are ignored.
	 */
	@Override
	public synchronized void trace(String appVer, String errorJson, String netType, String dependencies) {
		PluginMonitorRequest monitorRequest = new PluginMonitorRequest();
		monitorRequest.setAppVer(appVer);
		monitorRequest.setDependencies(dependencies);
		String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication());
		monitorRequest.setDeviceId(deviceId);
		monitorRequest.setManufacturer(Build.MANUFACTURER);
		monitorRequest.setModels(Build.MODEL);
		monitorRequest.setNetType(netType);
		monitorRequest.setOsVer(Build.VERSION.SDK);
		monitorRequest.setErrorJson(errorJson);
		final NetRequest netRequest = new NetRequest(monitorRequest, PluginMonitorResponse.class);
		final NetService netService = (NetService) ServiceManager.get(NetService.class);
		AliThreadPool.runInBackground(new Runnable() {
			@Override
			public void run() {
				netService.syncConnect(netRequest);
			}
		});
	}

}
