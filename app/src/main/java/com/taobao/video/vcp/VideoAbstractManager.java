package com.taobao.video.vcp;

/**
 * After each call, read getErrorCode before acting on the result.
 */
public interface VideoAbstractManager {

	/**
	 * 获取错误码,操作顺序：每次操作之后，请先调用此方法取出错误码，如果没有问题，再进行管理类方法之外的操作
	 *
	 * @return 错误码
	 */
	long getErrorCode();

	/**
	 * 获取错误信息
	 *
	 * @return 错误信息
	 */
	String getErrorString();

	/**
	 * 释放资源
	 */
	void release();
}
