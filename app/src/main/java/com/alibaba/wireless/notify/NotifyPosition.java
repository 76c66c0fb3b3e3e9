/*
 * Contract for registering NotifyAction callbacks under string keys, then notifying either the
 * callback for one key or every registered callback with NotifyData.
 */
package com.alibaba.wireless.notify;

public interface NotifyPosition {
	/**
	 * 注册通知者
	 * 
	 */
	void register(String key, NotifyAction action);

	/**
	 * 反注册
	 * 
	 */
	void unRegister(String key);

	/**
	 * 变化通知
	 * 
	 */
	void notifyChange(String key, NotifyData data);

	/**
	 * 全量变化
	 * 
	 */
	void notifyAllChange(NotifyData data);

}
