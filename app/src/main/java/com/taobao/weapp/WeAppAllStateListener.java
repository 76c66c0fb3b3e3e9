package com.taobao.weapp;

/**
 * Adds protocol request start and finish callbacks to the base state listener, so request time can
 * be measured apart from parse and render.
 */
public interface WeAppAllStateListener extends WeAppStateListener {
	/**
	 * 请求开始时回调
	 * 
	 * @param engine
	 */
	void onProtocolRequestStart(WeAppEngine engine);
	
	/**
	 * 请求结束时回调
	 * 
	 * @param engine
	 */
	void onProtocolRequestFinish(WeAppEngine engine);
}
