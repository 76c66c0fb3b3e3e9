/*
 * Forwards each of the seven overridden activity lifecycle callbacks, with the same arguments, to
 * the UTAppStatusMonitor singleton, so registering this one shared object with an Application
 * routes activity events to that monitor. The private constructor means the static instance is the
 * only one.
 */
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class UTActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static UTActivityLifecycleCallbacks mInstance = new UTActivityLifecycleCallbacks();
	
	private UTActivityLifecycleCallbacks() {
	}
	
	public static UTActivityLifecycleCallbacks getInstance()
	{
		return mInstance;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Every callback looks the monitor up at call time instead of keeping a reference to it.
		UTAppStatusMonitor.getInstance().onActivityCreated(activity, savedInstanceState);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		UTAppStatusMonitor.getInstance().onActivityDestroyed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		UTAppStatusMonitor.getInstance().onActivityPaused(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		UTAppStatusMonitor.getInstance().onActivityResumed(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
		UTAppStatusMonitor.getInstance().onActivitySaveInstanceState(activity, outState);
		
	}

	@Override
	public void onActivityStarted(Activity activity) {
		UTAppStatusMonitor.getInstance().onActivityStarted(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		UTAppStatusMonitor.getInstance().onActivityStopped(activity);
	}

}
