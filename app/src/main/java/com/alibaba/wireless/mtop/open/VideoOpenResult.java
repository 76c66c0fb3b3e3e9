/*
 * Carries one boolean outcome, false until setResult is called.
 */
package com.alibaba.wireless.mtop.open;

public class VideoOpenResult {
	
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
