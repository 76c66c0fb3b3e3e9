package com.alibaba.wireless.telmelia.adapter;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;

/**
 * 浮动单元的容器的适配器
 *
 */
public interface ICellContainerAdapter {

	/**
	 * 当容器创建时调用
	 *
	 * @param activity 活动
	 * @param config   配置
	 * @param handler  消息句柄
	 */
	ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler handler);
}
