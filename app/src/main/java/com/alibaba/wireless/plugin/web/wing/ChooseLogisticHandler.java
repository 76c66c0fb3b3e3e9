/*
 * JS bridge handler that opens a screen for choosing a logistics company and later sends the
 * choice back to the calling JS component. handler saves the callback and component ids in fields
 * and starts the screen. callbackJS, invoked from outside, reads those ids to address a
 * HybridComponentCallbackMessage. handler must therefore run before callbackJS, and onDestroy
 * clears callbackID.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class ChooseLogisticHandler implements JSNativeInterface {
	public static final String APINAME = "chooselogistic";
	private int callbackID;
	private int componentId;

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... params) {
		final JSNativeResult rs = new JSNativeResult();
		Map<String, String> map = new HashMap<String, String>();
		rs.setData(map);
		rs.success = true;
		// The ids are kept because the answer arrives asynchronously; a second call overwrites
		// them, so only the latest caller receives the result.
		this.callbackID = context.getCallbackID();
		this.componentId = context.getComponentId();

		Context ctx = WingContainer.mContext;
		Intent it = new Intent("android.alibaba.action.chooselogistics");
		// Restricting the intent to this app's package means only this app's activity can handle
		// the action.
		it.setPackage(ctx.getPackageName());
		if (ctx instanceof WingPluginActivity) {
			ctx.startActivity(it);
		} else {
			// Starting an activity from the application context rather than an activity requires
			// FLAG_ACTIVITY_NEW_TASK on Android.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppUtil.getApplication().startActivity(it);
		}
		// The JS side gets its result later through callbackJS, not from this return value.
		return null;
	}

	@Override
	public String getAPIName() {
		return APINAME;
	}

	public void callbackJS(String companyId, String companyName, Object value) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("companyId", companyId);
		dataMap.put("companyName", companyName);
		dataMap.put("value", value);

		JSNativeResult rs = new JSNativeResult();
		rs.setSuccess(true);
		rs.data = dataMap;
		Context ctx = WingContainer.mContext;
		// When the current container context is not a plugin activity, nothing is posted to the JS
		// side.
		if (ctx instanceof WingPluginActivity) {
			WingContext wCtx = ((WingPluginActivity) ctx).getWingContext();
			HybridComponentCallbackMessage message = new HybridComponentCallbackMessage(this.componentId, this.callbackID, new Object[]{rs});
			wCtx.postEventBusMessage(message);
		}
	}


	public void onDestroy() {
		this.callbackID = 0;
	}
}
