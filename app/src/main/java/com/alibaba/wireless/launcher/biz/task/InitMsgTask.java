/*
 * Launcher task built on OneTimeTask whose run has no effect unless the instrumentation hook
 * handles the call.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitMsgTask extends OneTimeTask {

	private static transient ISurgeon $surgeonFlag;

	public InitMsgTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		// Index "1" is the only hook point here; without it, the method simply returns.
		if (InstrumentAPI.support(surgeon,"1")) 
		{
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return ;
		}
	}
}
