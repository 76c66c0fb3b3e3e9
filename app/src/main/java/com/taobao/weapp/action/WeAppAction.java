package com.taobao.weapp.action;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

/**
 * action基类
 * 
 */
public interface WeAppAction {
	/**
	 * 执行逻辑
	 * 
	 * @param parentView
	 * @param actionVO
	 * @return
	 */
	boolean execute(WeAppComponent parentView, WeAppActionDO actionVO);
}
