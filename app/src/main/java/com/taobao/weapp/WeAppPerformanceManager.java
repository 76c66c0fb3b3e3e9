/*
 * Listens to engine state changes and fills one WeAppPerformance record: each start callback
 * stamps the clock and used heap, and each finish callback computes the elapsed time and memory
 * delta. loadFinish closes the record on soft-render finish or on an exception. It copies the page
 * name, render type, view counts and flags from the engine and computes totals. It then logs the
 * text in debuggable builds and passes it to the engine's user-track adapter. The render duration
 * comes from fixSoftRenderTime, not from the render start stamp, so that call must come before
 * loadFinish.
 */
package com.taobao.weapp;

import android.view.View;

import com.taobao.weapp.protocol.WeAppProtocolManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

public class WeAppPerformanceManager implements WeAppAllStateListener {
	protected WeAppEngine mEngine;
	protected WeAppPerformance mPerformance;
	private long softRenderTime;

	public WeAppPerformanceManager(WeAppEngine engine) {
		this.mEngine = engine;
		this.mPerformance = new WeAppPerformance();
		// Load start is sampled here, so totalMemory spans everything from construction until
		// loadFinish.
		this.mPerformance.loadStartTime = System.currentTimeMillis();
		this.mPerformance.loadStartMemory = getmem_USED();
	}

	@Override
	public void onCreate(WeAppEngine engine) {

	}

	@Override
	public void onDestroy(WeAppEngine engine) {

	}

	@Override
	public void onException(WeAppEngine engine,
			WeAppStateEnum exceptionState, String detailExceptionMsg,
			boolean hasCache) {
		// An exception also closes the record, so a failed load is reported with any unfinished
		// stage left at 0.
		loadFinish();
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppAllStateListener#onProtocolRequestStart(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onProtocolRequestStart(WeAppEngine engine) {
		this.mPerformance.requestStartTime = System.currentTimeMillis();
		this.mPerformance.requestStartMemory = getmem_USED();
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppAllStateListener#onProtocolRequestFinish(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onProtocolRequestFinish(WeAppEngine engine) {
		this.mPerformance.requestEndTime = System.currentTimeMillis();
		// For example, a start of 1000 and an end of 1250 give a requestTime of 250 ms.
		this.mPerformance.requestTime = this.mPerformance.requestEndTime
				- this.mPerformance.requestStartTime;

		this.mPerformance.requestEndMemory = getmem_USED();
		// Memory deltas can be negative if garbage collection frees heap between the two samples.
		this.mPerformance.requestMemory = this.mPerformance.requestEndMemory
				- this.mPerformance.requestStartMemory;
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onProtocolParseStart(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onProtocolParseStart(WeAppEngine engine) {
		this.mPerformance.parseStartTime = System.currentTimeMillis();
		this.mPerformance.parseStartMemory = getmem_USED();
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onProtocolParseFinish(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onProtocolParseFinish(WeAppEngine engine) {
		long protocolSize = 0;
		WeAppProtocolManager pManager = mEngine.mProtocolManager;
		// Prefers pageJsonStr and uses protocolString only when pageJsonStr is null; with no
		// manager or both strings null the size stays 0.
		if (pManager != null
				&& (pManager.getProtocolString() != null || pManager.getPageJsonStr() != null)) {
			if (pManager.getPageJsonStr() != null) {
				// getBytes uses the platform default charset, so the byte count depends on it for
				// non-ASCII text.
				protocolSize = pManager.getPageJsonStr().getBytes().length;
			} else {
				protocolSize = pManager.getProtocolString().getBytes().length;
			}
		}

		// Integer division truncates: 1500 bytes give 1, and anything under 1024 bytes gives 0.
		this.mPerformance.protocolSize = (protocolSize / 1024);

		this.mPerformance.parseEndTime = System.currentTimeMillis();
		this.mPerformance.parseTime = this.mPerformance.parseEndTime
				- this.mPerformance.parseStartTime;

		this.mPerformance.parseEndMemory = getmem_USED();
		this.mPerformance.parseMemory = this.mPerformance.parseEndMemory
				- this.mPerformance.parseStartMemory;
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onSoftRenderStart(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onSoftRenderStart(WeAppEngine engine) {
		this.mPerformance.renderStartTime = System.currentTimeMillis();
		this.mPerformance.renderStartMemory = getmem_USED();
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onHardwareRenderStart(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onHardwareRenderStart(WeAppEngine engine) {

	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onHardwareRenderFinish(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onHardwareRenderFinish(WeAppEngine engine) {

	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onSoftRenderFinish(com.taobao.weapp.WeAppEngine)
	 */
	@Override
	public void onSoftRenderFinish(WeAppEngine engine) {
		loadFinish();
	}

	/* (non-Javadoc)
	 * @see com.taobao.weapp.WeAppStateListener#onAsyncRenderFinish(com.taobao.weapp.WeAppEngine, android.view.View)
	 */
	@Override
	public void onAsyncRenderFinish(WeAppEngine engine, View view) {

	}

	public void fixSoftRenderTime(long time){
		softRenderTime = time;
	}
	
	public void loadFinish() {
		if (mEngine.getPageName() != null) {
			this.mPerformance.pageName = mEngine.getPageName();
		}

		// renderEndTime is stamped, but renderTime below is not derived from it.
		this.mPerformance.renderEndTime = System.currentTimeMillis();
		this.mPerformance.renderEndMemory = getmem_USED();
		this.mPerformance.renderMemory = this.mPerformance.renderEndMemory
				- this.mPerformance.renderStartMemory;
		
		// Stays 0 if fixSoftRenderTime was never called for this load.
		this.mPerformance.renderTime = softRenderTime;
		// For example, request 250, parse 40 and render 60 give a totalTime of 350 ms.
		this.mPerformance.totalTime = this.mPerformance.requestTime
				+ this.mPerformance.parseTime + this.mPerformance.renderTime;
		this.mPerformance.renderType = mEngine.renderType;

		this.mPerformance.viewDeep = mEngine.getMaxLevel();
		this.mPerformance.viewCount = mEngine.getComponentCount();
		this.mPerformance.isLazyLoad = mEngine.isLazyLoad;
		this.mPerformance.isUseComLib = mEngine.isUseComLib;

		this.mPerformance.loadEndMemory = getmem_USED();
		this.mPerformance.loadEndTime = System.currentTimeMillis();
		this.mPerformance.totalMemory = this.mPerformance.loadEndMemory
				- this.mPerformance.loadStartMemory;

		if (mEngine.bizType != null) {
			this.mPerformance.bizType = mEngine.bizType;
		}

		String log = this.mPerformance.toString();

		// The log is printed only in debuggable builds, but it is reported to the tracker in all
		// builds.
		if (ConfigUtils.isApkDebugable()) {
			WeAppLogUtils.print(log);
		}
		
		// Tracking is skipped when the engine has no user-track adapter.
		if (mEngine != null && mEngine.mUserTrackAdapter != null) {
			mEngine.mUserTrackAdapter.performanceTrack(mEngine.getContext(),
					this.mPerformance.pageName, null, null, null, log);
		}
	}


	public long getmem_USED() {
		// Used heap in KB: for example, totalMemory 64 MB and freeMemory 16 MB give 49152.
		return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
				.freeMemory()) / 1024;
	}

	public WeAppPerformance getPerformance() {
		return this.mPerformance;
	}
}
