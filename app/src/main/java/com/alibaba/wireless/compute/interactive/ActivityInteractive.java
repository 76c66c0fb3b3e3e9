/*
 * Relays activity lifecycle events to a PageInteractive. Creating an instance registers a new
 * ActivityLifecycle callback with the application returned by AppUtil.getApplication, so each
 * construction adds another listener. The callback reads the outer instance's pageInteractive
 * field. Only destroy, pause and resume reach PageInteractive; the other four callbacks do nothing
 * unless the static hook handles them.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

/**
 * 监听Activity的生命周期, 并转发给PageInteractive.
 *
 */
public final class ActivityInteractive {
	/**
	 * May be null; every forwarding callback checks it first, so a null argument leaves the
	 * listener doing nothing apart from offering calls to the hook.
	 */
	public final PageInteractive pageInteractive;

	public ActivityInteractive(PageInteractive pageInteractive) {
		Application application = AppUtil.getApplication();
		application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
		this.pageInteractive = pageInteractive;
	}

	/**
	 * A non-static inner class, so its callbacks can read the enclosing instance's
	 * pageInteractive; each callback first offers the call to the hook under its own string id,
	 * from "1" to "7".
	 */
	public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
		private static transient ISurgeon $surgeonFlag;
		private static final String TAG = "ActivityLife";

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Created has no body beyond the hook: without it nothing happens, and
			// savedInstanceState is only passed along as a hook argument.
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "1")) {
				surgeon.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
				return;
			}
		}
		@Override
		public void onActivityDestroyed(Activity activity) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "7")) {
				surgeon.surgeon$dispatch("7", new Object[]{this, activity});
				return;
			}
			if (pageInteractive != null) {
				pageInteractive.onActivityDestroy(activity);
			}
		}
		@Override
		public void onActivityPaused(Activity activity) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "4")) {
				surgeon.surgeon$dispatch("4", new Object[]{this, activity});
				return;
			}
			if (pageInteractive != null) {
				pageInteractive.onActivityPause(activity);
			}
		}
		@Override
		public void onActivityResumed(Activity activity) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "3")) {
				surgeon.surgeon$dispatch("3", new Object[]{this, activity});
				return;
			}
			if (pageInteractive != null) {
				pageInteractive.onActivityResume(activity);
			}
		}
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			ISurgeon surgeon = $surgeonFlag;
			// Like created, started and stopped, this callback only reaches the hook; outState is
			// never written here.
			if (InstrumentAPI.support(surgeon, "6")) {
				surgeon.surgeon$dispatch("6", new Object[]{this, activity, outState});
				return;
			}
		}
		@Override
		public void onActivityStarted(Activity activity) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				surgeon.surgeon$dispatch("2", new Object[]{this, activity});
				return;
			}
		}
		@Override
		public void onActivityStopped(Activity activity) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "5")) {
				surgeon.surgeon$dispatch("5", new Object[]{this, activity});
				return;
			}
		}
	}
}
