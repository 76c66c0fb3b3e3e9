/*
 * Exposes UT analytics to the plugin bridge as the global plugin "track", with one action,
 * reportAnalytics. The type parameter picks which default-tracker call to make, and extData
 * supplies its arguments; where the tracker takes properties, toStringMap turns them into string
 * maps. After any non-empty type, including one not recognized, the callback is notified from
 * bridge.BridgeResponse.success. The notification is a failure if that value is an error response
 * and carries its data otherwise.
 */
package tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.mibezo.plugin.IPlugin;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import plugin.util.PluginMtopHelper;


public final class UTTrackPlugin implements IPlugin {

	@Action(action = "reportAnalytics")
	public final void reportAnalytics(@ContextParam Context context, @Param("type") String type, @Param("extData") JSONObject extData, @CallbackParam IPluginCallback callback) {
		// An empty or null type ends the call with no callback at all.
		if (!TextUtils.isEmpty(type)) {
			if ("pageAppear".equals(type)) {
				// A missing extData adds no page properties here; other types read extData without
				// a null check, so a missing extData throws for them.
				JSONObject argsObject = extData == null ? null : (JSONObject) extData.get("args");
				UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
				// Properties come only from extData.args, not from extData's top level as with
				// updatePageProperties.
				UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, toStringMap(argsObject, new HashMap()));
			} else if ("pageDisappear".equals(type)) {
				UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
			} else if ("skipPage".equals(type)) {
				UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
			} else if ("customAdvance".equals(type)) {
				// The event id is read as text; the other fields are cast to String, so a
				// non-string value from the bridge throws ClassCastException.
				String eventId = extData.getString("eventId");
				String pageName = (String) extData.get("pageName");
				String arg1 = (String) extData.get("arg1");
				String arg2 = (String) extData.get("arg2");
				String arg3 = (String) extData.get("arg3");
				JSONObject argsObject = (JSONObject) extData.get("args");
				HashMap hashMap = new HashMap();
				Map args = toStringMap(argsObject, hashMap);
				try {
					// Only events 2201, 19999 and 2101 are sent; any other number is dropped
					// silently. A missing or non-numeric eventId is printed and dropped.
					int parseInt = Integer.parseInt(eventId);
					if (parseInt == 2201 || parseInt == 19999 || parseInt == 2101) {
						UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, parseInt, arg1, arg2, arg3, args);
						UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if ("updatePageName".equals(type)) {
				UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, (String) extData.get("pageName"));
			} else if ("updatePageUrl".equals(type)) {
				UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse((String) extData.get("pageUrl")));
			} else if ("updatePageProperties".equals(type)) {
				// Every top-level extData entry becomes a page property as text, e.g. {"a":1} sets
				// a to "1".
				UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, toStringMap(extData, new HashMap()));
			} else if ("updateNextPageProperties".equals(type)) {
				UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(toStringMap(extData, new HashMap()));
			} else if ("updatePageUtparam".equals(type)) {
				// The utparam is sent as the JSON text of the stringified map, e.g. {"a":1}
				// becomes {"a":"1"}.
				UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, JSON.toJSONString(toStringMap(extData, new HashMap())));
			} else if ("updateNextPageUtparam".equals(type)) {
				UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(JSON.toJSONString(toStringMap(extData, new HashMap())));
			}
			// The reported outcome does not depend on which branch ran; unrecognized types reach
			// here too.
			bridge.BridgeResponse bridgeResponse = bridge.BridgeResponse.success;
			if (bridgeResponse instanceof bridge.BridgeResponse.BridgeErrorResponse) {
				PluginMtopHelper.notifyFailed(((bridge.BridgeResponse.BridgeErrorResponse) bridgeResponse).errorData, callback);
			} else {
				PluginMtopHelper.notifySuccessWithData(callback, bridgeResponse.get());
			}
		}
	}

	/** Puts each entry of the JSON object into the map with its value as text; a null object adds nothing. */
	private static Map<String, String> toStringMap(JSONObject object, Map<String, String> map) {
		if (object != null) {
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				// A null value is stored as null rather than the text "null", and a nested object
				// becomes its JSON text.
				map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
		return map;
	}

	@Override
	public final String getPluginName() {
		return "track";
	}

	@Override
	public final PluginScope getPluginScope() {
		return PluginScope.PLUGIN_SCOPE_GLOBAL;
	}

	@Override
	public final void onCreate() {
	}

	@Override
	public final void onDestroy() {
	}
}
