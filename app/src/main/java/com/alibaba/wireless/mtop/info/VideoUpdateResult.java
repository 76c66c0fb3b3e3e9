/*
 * Carries one boolean outcome, false until setResult sets it.
 */
package com.alibaba.wireless.mtop.info;

public class VideoUpdateResult {
	
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
