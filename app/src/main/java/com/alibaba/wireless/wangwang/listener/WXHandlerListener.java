/*
 * Two-outcome callback, success or fail, carrying no result or error details.
 */
package com.alibaba.wireless.wangwang.listener;

public interface WXHandlerListener {
	void success();
	void fail();
}
