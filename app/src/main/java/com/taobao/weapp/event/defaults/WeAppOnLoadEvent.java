/*
 * Runs the event's actions on the component immediately when triggered, with no local variable,
 * listener or filtering.
 */
package com.taobao.weapp.event.defaults;

import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.event.WeAppEvent;

public class WeAppOnLoadEvent implements WeAppEvent {
	@Override
	public void onTriger(WeAppComponent view, WeAppEventDO event) {
		WeAppActionManager.executeAll(view, event.actions);
	}

}
