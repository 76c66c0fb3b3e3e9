/*
 * Runs at startup to hand two API-constant sets to the shared MtopApiManager: the app's
 * MtopApiConst through register, then the video module's VideoApiConst through addMtopApiRegister.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.MtopApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;

import java.util.HashMap;

/**
 * Registers the app's API constants with the MTOP manager so later requests can resolve them.
 */
public class InitMtopApiTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitMtopApiTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		// A supported slot "1" hook receives this task, the application and params in place of
		// both registrations.
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return;
		}
		MtopApiManager.getInstance().register(MtopApiConst.instance());
		MtopApiManager.getInstance().addMtopApiRegister(com.alibaba.wireless.video.common.VideoApiConst.instance());
	}
}
