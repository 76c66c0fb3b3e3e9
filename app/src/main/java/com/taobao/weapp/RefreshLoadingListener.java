/*
 * Declares a show-then-dismiss pair of callbacks for a refresh-loading state.
 */
package com.taobao.weapp;

/** 支持下拉刷新的刷新事件 
 */
public interface RefreshLoadingListener {
	public void show();
	public void dismiss();
}
