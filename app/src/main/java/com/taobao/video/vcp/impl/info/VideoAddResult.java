/*
 * Holds the single long result value returned by the add call.
 */
package com.taobao.video.vcp.impl.info;

public class VideoAddResult {

	private long result;
	
	public long getResult() {
		return result;
	}
	public void setResult(long result) {
		this.result = result;
	}
}
