package com.taobao.weapp.action.defaults;

import com.taobao.jsengine.WeAppJsManager;
import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.utils.StringUtils;

/**
 * Action执行js代码
 * 
 */
public class RunScriptActionExecutor extends WeAppActionExecutor {
	@Override
	public boolean execute(final WeAppComponent component, WeAppActionDO actionDO) {
		// Returns false when nothing runs and true after the script is handed to the engine, so
		// callers can tell success from the result.
		if (component == null || actionDO == null
				|| component.getEngine() == null || StringUtils.isEmpty(actionDO.script)) {
			return false;
		}
		
		WeAppJsManager.getInstance(component.getEngine()).runScripts(component, actionDO.script);
		return true;
	}
}
