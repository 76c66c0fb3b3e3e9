/*
 * Feeds the "plugin_reload_config_new" group of "com.alibaba.mobile.roc" from SpacexService into
 * PreloadSettings.setup. run first registers a change listener and then applies the current
 * snapshot, and both paths go through onDataChanged.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import com.alibaba.wireless.model.impl.PreloadSettings;

import java.util.HashMap;

/**
 * Startup task that keeps PreloadSettings in sync with the "plugin_reload_config_new" group.
 */
public class InitMThunderSettingsTask extends com.taobao.android.launcher.biz.task.a_2 {
	
	private static transient ISurgeon $surgeonFlag;

	public InitMThunderSettingsTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon,"1")) {
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return ;
		}
		SpacexService spacexService = SpacexServiceSupport.instance();
		// Registering before reading the snapshot means changes delivered after this point also
		// reach PreloadSettings, on top of the value applied at the end of run.
		spacexService.registBizGroupListener("com.alibaba.mobile.roc", "plugin_reload_config_new",
				new SpacexBizGroupListener() {
					private static transient ISurgeon $surgeonFlag;

					@Override
					public void onDataChange(JSON data) {
						ISurgeon surgeon = $surgeonFlag;
						if (InstrumentAPI.support(surgeon, "1")) {
							surgeon.surgeon$dispatch("1",new Object[]{this,data});
							return;
						}
						// Payloads that are not a JSONObject, such as a JSONArray, are dropped
						// rather than passed to setup.
						if (data instanceof JSONObject) {
							onDataChanged((JSONObject) data);
						}
					}
				});

		// A null snapshot casts without error and reaches setup as null.
		onDataChanged((JSONObject) spacexService.getData("com.alibaba.mobile.roc", "plugin_reload_config_new"));
	}

	private void onDataChanged(JSONObject data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon,"2")) {
			surgeon.surgeon$dispatch("2",new Object[]{this,data});
			return ;
		}
		PreloadSettings.getInstance().setup(data);
	}
}
