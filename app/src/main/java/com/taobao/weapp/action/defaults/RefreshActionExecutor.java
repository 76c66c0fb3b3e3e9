/*
 * Refreshes the acting component, or, when a viewId parameter is given, the component the engine
 * finds under that id.
 */
package com.taobao.weapp.action.defaults;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

import java.util.Map;

/**
 * Action刷新指定节点
 * 
 */
public class RefreshActionExecutor extends WeAppActionExecutor {
	
	@Override
	public boolean execute(WeAppComponent component, WeAppActionDO actionDO) {
		if (component == null || actionDO == null || component.getEngine() == null) {
			return false;
		}
		Map<String, Object> param = actionDO.param;
		if (param == null || param.isEmpty()) {
			component.refresh();
		} else {
			Object viewId = actionDO.param.get("viewId");
			if (viewId == null) {
				component.refresh();
			} else {
				// An id the engine cannot find refreshes nothing, yet execute still returns true.
				WeAppComponent view = component.getEngine().findViewById(viewId);
				if (view != null) {
					view.refresh();
				}
			}
		}
		return true;
	}
}
