/*
 * Reports a user-tracking click to the engine with a type, a name and parameters taken from the
 * action.
 */
package com.taobao.weapp.action.defaults;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

import java.io.Serializable;
import java.util.Map;

/**
 * 记录用户行为
 * 
 */
public class UserTrackActionExecutor extends WeAppActionExecutor {
	@Override
	public boolean execute(WeAppComponent component, WeAppActionDO actionDO) {
		Map<String, Object> param = actionDO.param;
		if (param == null || component == null || component.getEngine() == null) {
			return false;
		}

		Object object = actionDO.getParam("utType", component);
		// A missing utType is sent as an empty string, and any other value is sent through
		// toString.
		String utType = "";
		if (object != null) {
			utType = object.toString();
		}
		Object utNameValue = actionDO.getParam("utName", component);

		// Only a String utName reaches clickUserTrack. The utParams entry is gathered by
		// getParams.
		if (utNameValue != null && utNameValue instanceof String) {
			String utName = (String) utNameValue;
			Map<String, Serializable> utParams = getParams("utParams", component, actionDO);
			component.getEngine().clickUserTrack(utType, utName, utParams);
			return true;
		}
		return false;
	}
	
}
