/*
 * Generic callback carrying either a typed result or error code, message and extra argument.
 */
package com.alibaba.wireless.wangwang.service2.callback;

public interface WXHandlerCallBack<T> {
	public void success(T result);
	public void fail(String errorCode, String errorString, String arg);
}
