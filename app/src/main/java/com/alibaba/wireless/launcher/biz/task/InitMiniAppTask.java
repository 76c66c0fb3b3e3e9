/*
 * Launcher task whose run does nothing unless the instrumentation hook takes over the call.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class InitMiniAppTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitMiniAppTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		// Without a hook for index "1", the method returns with no effect.
		if (InstrumentAPI.support(surgeon,"1")) {
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return ;
		}
	}
}
