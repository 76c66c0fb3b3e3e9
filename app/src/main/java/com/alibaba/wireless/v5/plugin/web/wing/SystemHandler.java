/*
 * Serves the "system" bridge API, whose only handled action is "pasteboard". With a second
 * parameter it writes that text to the clipboard. Without one it reads the clipboard and posts the
 * text back to the calling component through the Wing event bus. Callback and component IDs are
 * kept in fields and overwritten on every call.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.plugin.web.WingPluginActivity;

import java.util.HashMap;
import java.util.Map;

public class SystemHandler implements JSNativeInterface {

	private int callbackID;
	private int componentId;
	private Context mContext;

	@Override
	public JSNativeResult handler(JSBridgeContext bridgeContext,
			String... params) {
		JSNativeResult jsNativeResult = new JSNativeResult();
		Map<String, Object> rs = new HashMap<String, Object>();
		mContext = bridgeContext.getContext();
		jsNativeResult.setData(rs);
		jsNativeResult.success = true;
		callbackID = bridgeContext.getCallbackID();
		componentId = bridgeContext.getComponentId();
		String action = params[0];
		ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		
		// The length check picks write mode; a lone "pasteboard" parameter falls through to read
		// mode.
		if ("pasteboard".equals(action) && params.length > 1) {
			
			myClipboard.setText(params[1]);
			
		} else if ("pasteboard".equals(action)) {
			// An empty clipboard yields "" rather than null in the reply map.
			String text = ""; 
			CharSequence clipText = myClipboard.getText();
			if (clipText != null) {
				text = clipText.toString();
			}
			rs.put("data", text);
			// The read result reaches the page only when the context is a WingPluginActivity;
			// otherwise it is dropped.
			if (mContext instanceof WingPluginActivity) {
				WingContext wingContext = ((WingPluginActivity)mContext).getWingContext();
				wingContext.postEventBusMessage(new HybridComponentCallbackMessage(componentId, callbackID, new Object[] {rs}));
			}
		}
		// The caller gets null, so the reply travels only through the event bus message.
		return null;
	}

	@Override
	public String getAPIName() {
		return "system";
	}

}
