/*
 * Starts a one-shot location request during app launch and reports the outcome as a custom
 * analytics event. run checks two gates before calling LocateClient. The anonymous LocateListener
 * then turns either a located position or a failure message into an "am_app_launch_location_info"
 * event, so both outcomes share one event name and differ only in their keys.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.orange.OrangeConfig;

import app.permission.PermissionRequester;

import locate.LocateClient;

import java.util.HashMap;

import logging.AppLog;

public class InitLocationTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitLocationTask(String name) 
	{
		super(name);
	}
	
	@Override
	public void run(Application application, HashMap<String, Object> params)
	{

		ISurgeon surgeon = $surgeonFlag;
		// When the instrumentation hook reports support for index "1", the call goes to it with
		// this task and both arguments, and the body below is skipped. Every hooked method in
		// these tasks follows the same pattern, each with its own index.
		if (InstrumentAPI.support(surgeon,"1")) 
		{
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return ;
		}
		// Both location permissions must already be granted, and the remote switch must read
		// exactly "true". Its default is "false", so a missing config skips the request entirely.
		if (PermissionRequester.hasAllPermissions(application, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
				&& "true".equals(OrangeConfig.getInstance().getConfig("main_search_base_config", "reportLocationWhenLaunch", "false"))) {
			LocateClient.getInstance(application).startLocate(new LocateListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onLocateSuccess(LocateInfo info) {
					ISurgeon surgeon = $surgeonFlag;
					if (InstrumentAPI.support(surgeon, "1")) {
						surgeon.surgeon$dispatch("1",new Object[]{this,info});
						return;
					}
					AppLog.logDebug("InitLocationTask", JSON.toJSONString(info));
					HashMap<String, String> params = new HashMap<String, String>();
					// The key is "longtitude" as spelled here, and anything reading this event
					// must use the same key.
					params.put("latitude", info.getLatitude());
					params.put("longtitude", info.getLongtitude());
					params.put("city", info.getCity());
					params.put("district", info.getDistrict());
					params.put("street", info.getStreet());
					params.put("number", info.getNumber());
					params.put("POIName", info.getPoiName());
					params.put("AOIName", info.getAoiName());
					UTLog.customEvent("am_app_launch_location_info", params);
				}

				@Override
				public void onLocateFail(String result) {
					ISurgeon surgeon = $surgeonFlag;
					if (InstrumentAPI.support(surgeon, "2")) {
						surgeon.surgeon$dispatch("2",new Object[]{this,result});
						return;
					}
					AppLog.logDebug("InitLocationTask", result);
					HashMap<String, String> params = new HashMap<String, String>();
					// Only the error text is sent, so a failure event carries a single errorMsg
					// key instead of the eight location keys.
					params.put("errorMsg", result);
					UTLog.customEvent("am_app_launch_location_info", params);
				}
			});
		}

	}
}
