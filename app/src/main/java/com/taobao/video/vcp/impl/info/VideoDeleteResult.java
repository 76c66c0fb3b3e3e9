/*
 * Holds the boolean result returned by the single delete call.
 */
package com.taobao.video.vcp.impl.info;

public class VideoDeleteResult {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
