/*
 * Holds the boolean result returned by the list-delete call.
 */
package com.taobao.video.vcp.impl.info;

public class VideoDeleteListResult {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
