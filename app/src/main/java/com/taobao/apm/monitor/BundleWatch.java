/*
 * Forwards Atlas bundle lifecycle events to OnLineMonitor.onInstallBundler with a stage code: 0
 * before install, 1 installed, 2 before start, 3 started. startBundleWatch registers a new
 * listener with Atlas. Other event types, null events and events without a bundle are ignored.
 */
package com.taobao.apm.monitor;

import android.taobao.atlas.framework.Atlas;

import com.taobao.onlinemonitor.OnLineMonitor;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class BundleWatch implements BundleListener {

	/**
	 * Custom event types outside the standard BundleEvent constants.
	 */
	final static int BEFORE_INSTALL=10086;
	final static int BEFORE_STARTED=10087;
	@Override
	public void bundleChanged(BundleEvent event) {
		if (event != null && event.getBundle() != null) {
			int type=event.getType();
			if(type==BundleEvent.INSTALLED){
				OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 1);
			}else if(type==BEFORE_INSTALL){
				OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 0);
			}else if(type==BundleEvent.STARTED){
				OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 3);
			}else if(type==BEFORE_STARTED){
				OnLineMonitor.onInstallBundler(event.getBundle().getLocation(), 2);
			}
		}
	}
	
	public static void startBundleWatch(){
		Atlas.getInstance().addBundleListener(new BundleWatch());;
	}

}
