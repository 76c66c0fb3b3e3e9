/*
 * Holds a MapAction so package code can pass a camera change along and read it back.
 */
package com.amap.api.maps2d;

import com.amap.api.mapcore2d.MapAction;

/**
 * 定义地图的状态变更方式
 */
public final class CameraUpdate {
	private MapAction delegate;

	/**
	 * 构造函数
	 */
	CameraUpdate(MapAction delegate) {
		this.delegate = delegate;
	}

	/**
	 * 得到代理类的参数
	 */
	MapAction getDelegate() {
		return delegate;
	}
}
