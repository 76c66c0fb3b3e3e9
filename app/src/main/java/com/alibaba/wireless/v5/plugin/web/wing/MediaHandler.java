/*
 * Serves the "media" bridge API. "choosevideo" registers an upload callback and launches a
 * video-recording activity with optional activity and scene extras, and "playvideo" opens
 * PlayVideoActivity with the given URL. Each handler call stores the caller's callback ID and
 * component ID in fields. When the register later invokes mUploadCallback, callbackJS builds a
 * result map and posts it to the container, addressed by those stored IDs. Because every call
 * overwrites the IDs, a later call redirects a pending upload result to the newer caller.
 * onDestroy zeroes the callback ID.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.media.PlayVideoActivity;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.util.JsbridgeHandlerCallbackRegister;

import java.util.HashMap;
import java.util.Map;

public class MediaHandler implements JSNativeInterface {
	private static final String TAG = "MediaHandler";
	private static final String APINAME = "media";
	private static final String MEDIA_UPLOAD_KEY = "media_upload";
	private Context mContext;
	private int componentId;
	private int callbackID;

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		JSNativeResult result = new JSNativeResult();
		Map<String, Object> rs = new HashMap<String, Object>();
		mContext = context.getContext();
		result.setData(rs);
		result.success = true;
		JSONObject params;
		Long activeId = null;
		String activeName = "";
		String sceneType = "";
		// Saved so callbackJS can address the caller after this method has returned.
		callbackID = context.getCallbackID();
		componentId = context.getComponentId();
		result.setData(rs);
		String action = args[0];
		if (action != null) {
			if (action.equals("choosevideo")) {
				if (args[1] != null) {

					if (args[1] != null) {
                        // Registered before the activity starts, so the callback is in place when
                        // an upload result comes back.
                        JsbridgeHandlerCallbackRegister.getInstance().register(mUploadCallback);
						params = JSONObject.parseObject(args[1]);
						if (params != null) {
							// getLong yields null for an absent key; the id and name extras are
							// added only when both are present.
							activeId = params.getLong("activeId");
							activeName = params.getString("activeName");
							sceneType = params.getString("sceneType");
						}

						Intent intent = new Intent();
						if ((activeId != null) && (activeName != null)) {
							intent.putExtra("activeId", activeId.longValue());
							intent.putExtra("activeName", activeName);
						}
						if (sceneType != null) {
							intent.putExtra("sceneType", sceneType);
						}
						// The target activity is named by a class string, not a class reference.
						intent.setClassName(mContext,
								"com.duanqu.qupai.VideoRecordActivity");
						mContext.startActivity(intent);
					}
				}
			} else if (action.equals("playvideo")) {
				if (args[1] != null) {
					String videoUrl = args[1];
					Intent it = new Intent(mContext, PlayVideoActivity.class);
					it.putExtra("videoUrl", videoUrl);
					mContext.startActivity(it);

				}
			}
		}
		return null;
	}

	@Override
	public String getAPIName() {
		return "media";
	}
	
	/**
	 * On "success" the map holds "success" = "true", the media id and the cover URL; any other
	 * status gives "status" = "failed" with value as "errorCode". status must be non-null.
	 */
	public void callbackJS(String status, String value,String coverUrl) {
		HashMap map = new HashMap();
		if (status.equals("success")) {
			map.put("success","true");
			map.put("mediaId",value);
			map.put("coverUrl",coverUrl);
		} else {
			map.put("status","failed");
			map.put("errorCode",value);		
		}
		
		JSNativeResult rs = new JSNativeResult();
		rs.setSuccess(true);
		rs.data = map; 
		Context context = WingContainer.mContext;
		// Delivered only when the container context is a WingPluginActivity; otherwise the result
		// is dropped.
		if (context instanceof WingPluginActivity) {
			WingContext wingContext = ((WingPluginActivity) context).getWingContext();
			wingContext.postEventBusMessage(new HybridComponentCallbackMessage(
					componentId, callbackID, new Object[] { rs }));
		} 
	}
    private JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback mUploadCallback = new JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback() {

        @Override
        public void onCallback(Map data) {

			// The register's map must hold String values under "status", "mediaId" and "coverUrl".
			String stat = (String) data.get("status");
			String value = (String) data.get("mediaId");
			String coverUrl = (String) data.get("coverUrl");
			callbackJS(stat, value, coverUrl);
        }
    };
	/**
	 * Only the callback ID is reset; componentId keeps its last value.
	 */
	public void onDestroy() {
		callbackID = 0;
	}
	
}
