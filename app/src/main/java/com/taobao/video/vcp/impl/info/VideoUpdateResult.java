/*
 * Holds the single boolean result of the update call, which stays false until set.
 */
package com.taobao.video.vcp.impl.info;

public class VideoUpdateResult {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
