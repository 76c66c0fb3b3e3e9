/*
 * Implements the "messagecenter" JavaScript bridge call. For the "clear" action with a plugin key,
 * it builds plugin notification data with a message count of zero for that key. It posts a task
 * through the Handler_ instance that passes this data to every change listener of the PLUGIN
 * notify position. Every call reports success with an empty data map.
 */
package com.alibaba.wireless.plugin.web.wing;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.plugin.notify.PluginNotifyData;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterHandler implements JSNativeInterface {

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		JSNativeResult result = new JSNativeResult();
		Map<String, String> rs = new HashMap<String, String>();
		result.setData(rs);
		String action = args[0];
		
		// Any other action, or "clear" without a plugin key, does nothing but still falls through
		// to the success result below.
		if (action.equals("clear") && args.length > 1) {
			String pluginKey = args[1];
			// Declared final so the anonymous Runnable can capture it; the zero count is what
			// marks the plugin's messages as cleared.
			final PluginNotifyData notifyData = new PluginNotifyData();
			notifyData.setMsgCount(0);
			notifyData.setPluginKey(pluginKey);
			Handler_.getInstance().post(new Runnable(){
				public void run(){
					NotifyPositionManager.instance().getPosition(NotifyPositionManager.NotifyType.PLUGIN).notifyAllChange(notifyData);	
				}
			});
		}
		
		result.success = true;
		return result;
	}

	@Override
	public String getAPIName() {
		return "messagecenter";
	}

}
