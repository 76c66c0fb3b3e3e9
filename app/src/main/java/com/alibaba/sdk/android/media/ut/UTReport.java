/*
 * Declares the single callback through which collected UTData is reported.
 */
package com.alibaba.sdk.android.media.ut;

interface UTReport {

	/**
	 * 上报数据
	 */
	void report(UTData aUtData);

}
