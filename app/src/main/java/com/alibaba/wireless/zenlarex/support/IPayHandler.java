package com.alibaba.wireless.zenlarex.support;

/**
 * Implemented by the page side that waits for the result of a password check.
 */
public interface IPayHandler {
	/**
	 * errorMsg is always passed as null by BriviTraManager; errorCode carries the caller's key
	 * on success and null on failure.
	 */
	void callbackCheckPWDJS(boolean isSuccess, String result, String errorCode, Object errorMsg);
}
