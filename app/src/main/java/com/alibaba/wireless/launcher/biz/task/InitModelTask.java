/*
 * Runs one startup step: unless the instrumentation hook takes over, it registers a new
 * NetCachePlugin with the shared PluginCacheManager and then calls ModelImplInit.setup with the
 * application.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.NetCachePlugin;

import com.alibaba.wireless.model.impl.ModelImplInit;

import java.util.HashMap;

import plugin.cache.PluginCacheManager;

/**
 * Registers the network cache plugin before model init so that models created during init can use
 * it.
 */
public class InitModelTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitModelTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		// When InstrumentAPI reports support for slot "1", the handler receives this task, the
		// application and params, and both setup steps are skipped.
		if (InstrumentAPI.support(surgeon,"1")) 
		{
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return ;
		}
		PluginCacheManager.instance.registerPlugin(new NetCachePlugin());
		ModelImplInit.setup(application);
	}
}
