package com.alibaba.wireless.event.core;

import com.alibaba.wireless.event.callback.IEventCallback;

/**
 * 事件（消息）对象
 */
class Event {

	/**
	 * 事件名称
	 */
	String event;
	/**
	 * 事件动作
	 */
	String action;
	/**
	 * 事件参数
	 */
	Object param;
	/**
	 * 事件来源
	 */
	Object source;
	/**
	 * 唯一标识
	 */
	String target;
	/**
	 * 回调函数
	 */
	IEventCallback callback;

	/**
	 * All fields stay null until EventCenter.sendEvent fills them.
	 */
	public Event() {
	}
}
