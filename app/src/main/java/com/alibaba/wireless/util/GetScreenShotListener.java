package com.alibaba.wireless.util;

/**
 * Receives the URLs of screenshots, or a failure signal.
 */
public interface GetScreenShotListener {
	public void onSuccess(String[] urls);
	public void onFailed();
}
