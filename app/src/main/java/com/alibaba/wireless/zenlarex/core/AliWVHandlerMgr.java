/*
 * Lazily created singleton that stores one Handler reference. getInstance is synchronized but
 * setHandler and getHandler are not, and getHandler returns null until a handler is set.
 */
package com.alibaba.wireless.zenlarex.core;

import android.os.Handler;

/**
 * 维护当前handler的单例
 */
public class AliWVHandlerMgr {
	private static AliWVHandlerMgr instance = null;

	private AliWVHandlerMgr() {
	}

	public static synchronized AliWVHandlerMgr getInstance() {
		if (null == instance) {
			instance = new AliWVHandlerMgr();
		}
		return instance;

	}

	private Handler mCurrent;

	public void setHandler(Handler handler) {
		this.mCurrent = handler;
	}

	public Handler getHandler() {
		return mCurrent;
	}
}
