package com.taobao.weapp;

import android.view.View;

/**
 * 监听weapp生命周期状态
 * 
 */
public interface WeAppStateListener {

	/**
	 * weapp onCreate
	 * 
	 * @param weApp
	 */
	void onCreate(WeAppEngine weApp);

	/**
	 * 解析协议
	 * 
	 * @param weApp
	 */
	void onProtocolParseStart(WeAppEngine weApp);

	/**
	 * 解析结束
	 * 
	 * @param weApp
	 */
	void onProtocolParseFinish(WeAppEngine weApp);

	/**
	 * 软件渲染开始
	 * 
	 * @param weApp
	 */
	void onSoftRenderStart(WeAppEngine weApp);

	/**
	 * 软件渲染结束
	 * 
	 * @param weApp
	 */
	void onSoftRenderFinish(WeAppEngine weApp);

	/**
	 * 硬件渲染开始
	 * 
	 * @param weApp
	 */
	void onHardwareRenderStart(WeAppEngine weApp);

	/**
	 * 硬件渲染结束
	 * 
	 * @param weApp
	 */
	void onHardwareRenderFinish(WeAppEngine weApp);

	/**
	 * weapp异步渲染完成
	 * 
	 * @param weApp
	 */
	void onAsyncRenderFinish(WeAppEngine weApp, View rootView);

	/**
	 * weapp onDestroy
	 * 
	 * @param weApp
	 */
	void onDestroy(WeAppEngine weApp);

	/**
	 * 运行过程中发生异常
	 * 
	 * @param weApp 引擎
	 * @param state 发生异常的阶段
	 * @param errorMsg 异常信息
	 * @param peacefulExit 是否安全退出
	 */
	void onException(WeAppEngine weApp, WeAppStateEnum state, String errorMsg, boolean peacefulExit);
}
