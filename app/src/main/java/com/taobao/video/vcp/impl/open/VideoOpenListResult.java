/*
 * Holds one boolean result, false until setResult is called.
 */
package com.taobao.video.vcp.impl.open;

public class VideoOpenListResult {
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
