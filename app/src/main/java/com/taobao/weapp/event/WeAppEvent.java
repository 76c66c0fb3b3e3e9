/*
 * Declares one callback, onTriger, that receives the component and its event data object when an
 * event fires.
 */
package com.taobao.weapp.event;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppEventDO;

public interface WeAppEvent {
	
	/**
	 * 事件触发
	 * @param WeAppComponent
	 * @param WeAppEventDO
	 */
	public void onTriger(WeAppComponent WeAppComponent,WeAppEventDO WeAppEventDO);

}
