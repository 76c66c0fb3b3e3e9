/*
 * Callback that receives an event name and its parameters, both as strings.
 */
package com.alibaba.wireless.event;

public interface IResultListener {

	public final static int ERROR_QUPAI = 1;
	public final static int ERROR_PUBLISH = 2;
	
	void onResult(String event, String params);
}
