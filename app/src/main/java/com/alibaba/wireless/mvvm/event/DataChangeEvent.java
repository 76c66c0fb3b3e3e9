/*
 * An empty marker event signalling that data changed; it carries nothing.
 */
package com.alibaba.wireless.mvvm.event;

/**
 * 数据变化的事件
 */
public class DataChangeEvent {

	public DataChangeEvent() {

	}
}
