/*
 * JS bridge handler for indoor positioning, driven by params[0]. "startLocation" reads buildingId
 * and locateType from the JSON in params[1] and asks the IndoorLocateManager for that type to
 * locate. Either callback turns the info JSON into a map, posts it to the calling component, and
 * installs a back listener that stops locating. "stopLocation" stops locating directly. Unlike the
 * other handlers, the callback ids are captured in locals, so concurrent calls do not overwrite
 * each other.
 */
package com.alibaba.wireless.plugin.web.wing;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.locate.IndoorLocateListener;
import com.alibaba.wireless.locate.IndoorLocateManager;

import java.util.HashMap;
import java.util.Map;

public class IndoorLocationHandler implements JSNativeInterface {
	@Override
	public JSNativeResult handler(JSBridgeContext context, String... params) {


		final JSNativeResult rs = new JSNativeResult();
		final Map<String, Object> map = new HashMap<String, Object>();
		rs.setData(map);


		// params[0] must be present; an action other than the two handled ones does nothing.
		String action = params[0];
		final WingContext wingContext = context.getWingContext();
		if (action.equals("startLocation")) {
			final String param = params[1];
			// params[1] must be a JSON object string, for example
			// {"buildingId":"b1","locateType":"t"}; a missing key yields null for that value.
			JSONObject jsonObject = JSONObject.parseObject(param);
			String buildId = jsonObject.getString("buildingId");
			String locateType = jsonObject.getString("locateType");

			final IndoorLocateManager instance = IndoorLocateManager.getInstance(locateType);
			final JSNativeResult ret = new JSNativeResult();
			// ret reports success on both the fail and success paths, so JS must tell them apart
			// from the data it receives.
			ret.setSuccess(true);
			// Captured per call, so each request's callback goes to the component that made it.
			final int callbackID = context.getCallbackID();
			final int componentId = context.getComponentId();
			instance.getIndoorLocation(buildId, new IndoorLocateListener() {

				@Override
				public void onLocateFail(String info) {
					// info must be a JSON object string; its fields become the data map sent to
					// JS.
					Map retData = JSON.parseObject(info, HashMap.class);
					ret.data = retData;
					HybridComponentCallbackMessage message = new HybridComponentCallbackMessage(componentId, callbackID, new Object[]{ret});
					wingContext.postEventBusMessage(message);
					// The back listener is set only after a result has been posted, so stopping on
					// back starts once the first callback has fired.
					wingContext.setOnBackListener(new WingContext.OnBackListener() {
						@Override
						public boolean onBack() {
							// 返回键按下时停止室内定位
							instance.stopIndoorLocation();
							return false;
						}
					});
				}

				@Override
				public void onLocateSuccess(String info) {
					// Same handling as onLocateFail: parse info, post it to the caller, and stop
					// locating when back is pressed.
					Map retData = JSON.parseObject(info, HashMap.class);
					ret.data = retData;
					HybridComponentCallbackMessage message = new HybridComponentCallbackMessage(componentId, callbackID, new Object[]{ret});
					wingContext.postEventBusMessage(message);
					wingContext.setOnBackListener(new WingContext.OnBackListener() {
						@Override
						public boolean onBack() {
							// 返回键按下时停止室内定位
							instance.stopIndoorLocation();
							return false;
						}
					});
				}
			});
		} else if (action.equals("stopLocation")) {
			String locateType = null;
			IndoorLocateManager instance = IndoorLocateManager.getInstance(locateType);
			instance.stopIndoorLocation();
		}

		rs.success = true;
		// Any result reaches JS through the event bus callbacks, not through this return value.
		return null;

	}

	@Override
	public String getAPIName() {
		return "indoorLocation";
	}
}
