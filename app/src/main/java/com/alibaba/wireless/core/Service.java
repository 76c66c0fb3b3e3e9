/*
 * Lifecycle contract for a service: init receives a Context and a ServiceConfig, stop pauses it,
 * resume restarts it, and destory ends it.
 */
package com.alibaba.wireless.core;

import android.content.Context;

/**
 * 
 *
 * 功能：Service的生命周期接口
 */
public interface Service {
	
	/**
	 * 
	 *
	 * 功能：标识该service初始化
	 */
	public void init(Context context,ServiceConfig config);
	/**
	 * 
	 *
	 * 功能：标识该service暂停
	 */
	public void stop();
	/**
	 * 
	 *
	 * 功能：标识该service 从暂停状态恢复
	 */
	public void resume();	
	
	public void lazyInit();
	
	/**
	 * 
	 *
	 * 功能：标识该service销毁
	 */
	public void destory();
	
	
}
