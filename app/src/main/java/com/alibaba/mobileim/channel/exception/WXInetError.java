package com.alibaba.mobileim.channel.exception;

/**
 * wangxin network error from JNI module
 *
 */
public class WXInetError extends WXError {

	private static final long serialVersionUID = 1L;
	/**
	 * Prefix text for detail messages; the signal value is appended by callers.
	 */
	public static final String DetailMsg = "WXInetIO JNI exception, signal:";
	public WXInetError(String service)
	{
		super(service);
	}
}
