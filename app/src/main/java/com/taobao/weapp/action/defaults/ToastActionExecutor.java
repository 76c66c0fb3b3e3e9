/*
 * Shows the text parameter in a short toast.
 */
package com.taobao.weapp.action.defaults;

import android.widget.Toast;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

/**
 * 显示Toast
 * 
 */
public class ToastActionExecutor extends WeAppActionExecutor {
	@Override
	public boolean execute(WeAppComponent component, WeAppActionDO actionDO) {
		if (actionDO == null || actionDO.param == null || actionDO.param.isEmpty()) {
			return false;
		}
		Object textValue = actionDO.getParam("text", component);
		// Missing or empty params, or a text that is not a String, return false. True means the
		// toast was shown.
		if (textValue != null && textValue instanceof String) {
			Toast.makeText(component.getContext(), textValue.toString(), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	

}
