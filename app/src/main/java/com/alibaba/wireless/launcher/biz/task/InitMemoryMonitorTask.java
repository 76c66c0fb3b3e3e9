/*
 * Starts memory reporting, crash-dump handling, an optional ART string optimisation and online
 * trace switching at launch, without letting any of them fail the launcher. run calls the four
 * steps in order inside one catch-all. optArtStringIfNeed decides by API level and a switch
 * whether to run ArtStringOpt.disableDuplicateString, and moves that work off the main thread when
 * needed.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.CrashDumpHandler;
import com.alibaba.wireless.launcher.biz.MemoryInfoReporter;
import com.alibaba.wireless.launcher.biz.OnlineTraceSwitch;
import com.alibaba.wireless.launcher.biz.OptArtStringSwitch;
import com.alibaba.wireless.pref.art.ArtStringOpt;

import java.util.HashMap;

import logging.TaskExecutor2;

public class InitMemoryMonitorTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitMemoryMonitorTask(String name) {
		super(name);
	}

	@Override
	public boolean needParam() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon,"1")) {
			// The hook's Object result is unboxed through a boolean cast, so it must return a
			// Boolean. Without the hook this method reports false.
			return  (boolean) surgeon.surgeon$dispatch("1",new Object[]{this});
		}
		return false;
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon,"2")) 
		{
			surgeon.surgeon$dispatch("2",new Object[]{this,application,params});
			return ;
		}
		// The steps share one try, so a throw in any step skips the steps after it and is
		// swallowed silently.
		try{
			MemoryInfoReporter.start(application);
			CrashDumpHandler.start(application);
			optArtStringIfNeed(application);
			OnlineTraceSwitch.init(application);
		}catch (Throwable t){
		}
	}

	private static void optArtStringIfNeed(Context context) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon,"3")) 
		{
			surgeon.surgeon$dispatch("3",new Object[]{context});
			return ;
		}
		try {

			// Runs only on API levels 24 (N) through 33, below UPSIDE_DOWN_CAKE (34), and only
			// when OptArtStringSwitch allows it.
			if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N &&
					Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
					&& OptArtStringSwitch.isEnable(context)) {
				Runnable runnable = new Runnable() {
					private static transient ISurgeon $surgeonFlag;

					@Override
					public void run() {

						ISurgeon surgeon = $surgeonFlag;
						if (InstrumentAPI.support(surgeon,"1")) {
							surgeon.surgeon$dispatch("1",new Object[]{this});
							return;
						}
						try {
							ArtStringOpt.disableDuplicateString();
						} catch (Throwable t) {
						}
					}
				};
				// On the main thread the work is handed to TaskExecutor2. On any other thread it
				// runs inline, since the caller is already off the main thread.
				if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
					TaskExecutor2.execute(runnable);
				} else {
					runnable.run();
				}
			}
		} catch (Throwable e) {
		}
	}
}
