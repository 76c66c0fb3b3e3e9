/*
 * Async JS-call callback hook that sends a bridge result to a given callback id.
 */
package com.alipay.mobile.columbus.common;

/**
 * 异步JS调用回调方法
 */
public interface H5ContextWrapper {
	boolean sendBridgeResultWithCallbackKept(String jsUrl, Object callbackId);
}
