/*
 * Calls refreshView on the acting component, or on the component the engine finds under the viewId
 * parameter when one is set.
 */
package com.taobao.weapp.action.defaults;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

import java.util.Map;

/**
 * Action刷新指定node节点
 * 
 */
public class RefreshViewActionExecutor extends WeAppActionExecutor {
	
	@Override
	public boolean execute(WeAppComponent component, WeAppActionDO actionDO) {
		// A null component, action or engine is the only case that returns false. An unknown
		// viewId changes nothing but still returns true.
		if (component == null || actionDO == null || component.getEngine() == null) {
			return false;
		}
		Map<String, Object> param = actionDO.param;
		if (param == null || param.isEmpty()) {
			component.refreshView();
		} else {
			Object viewId = actionDO.param.get("viewId");
			if (viewId == null) {
				component.refreshView();
			} else {
				WeAppComponent view = component.getEngine().findViewById(viewId);
				if (view != null) {
					view.refreshView();
				}
			}
		}
		return true;
	}
}
