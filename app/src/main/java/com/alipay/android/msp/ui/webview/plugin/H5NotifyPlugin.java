/*
 * Bridges page notifications to Android local broadcasts. addNotifyListener registers a
 * LocalBroadcastManager receiver for the exact name given and records it in two maps. Each
 * matching broadcast's extras are then forwarded to JS under the listening event's id, repeatedly
 * or once depending on the keep flag; removeNotifyListener unregisters it. postNotification
 * broadcasts with the action NOTIFY_PREFIX plus the name, so a listener hears a page's post of "x"
 * only if it registered "NEBULANOTIFY_x". The maps and broadcast manager are created in onPrepare,
 * which must run before handleEvent, and onRelease unregisters every recorded receiver.
 */
package com.alipay.android.msp.ui.webview.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.web.H5Utils;
import com.alipay.android.msp.ui.webview.web.IH5WebView;
import com.alipay.android.msp.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5NotifyPlugin extends BaseH5Plugin{
	private Context mContext = null;
	private IH5WebView mWebView = null;
	private LocalBroadcastManager mBroadcastManager = null;
	/**
	 * Name to keep flag for each active listener; its presence makes a second addNotifyListener
	 * for the same name fail with error 12.
	 */
	private Map<String, Boolean> mBroadcastNameRemMap = null;
	/**
	 * Receivers by name, kept so removeNotifyListener and resetParam can unregister them.
	 */
	private Map<String, BroadcastReceiver> mReceiverMap = null;

	public static final String NOTIFY_PREFIX = "NEBULANOTIFY_";

	public H5NotifyPlugin(IH5WebView webView) {
		mWebView = webView;
		mContext = mWebView.getContext();
	}
	
	@Override
	public void onPrepare(H5PluginFilter filter) {
		filter.addAction("postNotification");
		filter.addAction("addNotifyListener");
		filter.addAction("removeNotifyListener");
		filter.addAction("h5PageStarted");
		
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		mBroadcastNameRemMap = new HashMap<String, Boolean>();
		mReceiverMap = new HashMap<String, BroadcastReceiver>();
	}

	@Override
	public boolean handleEvent(Context context, final H5Event h5Event) {
		boolean result = false;
		String action = h5Event.action;
		if ("addNotifyListener".equals(action)) {
			JSONObject param = h5Event.param;
			final String broadcastName = H5Utils.getString (param, "name");
			if (TextUtils.isEmpty(broadcastName)) {
				JSONObject jObj = new JSONObject();
				jObj.put("message", "param name must not null");
				jObj.put("error", -1);
				result = true;
				mWebView.callJsBack(jObj, h5Event.id);
				return result;
			} else {
				if (mBroadcastNameRemMap.containsKey(broadcastName)) {
					JSONObject jObj = new JSONObject();
					jObj.put("message", "repeat event");
					jObj.put("error", 12);
					result = true;
					mWebView.callJsBack(jObj, h5Event.id);
					return result;
				}
			}

			// keep defaults to true, so without it the listener stays registered across
			// broadcasts.
			boolean keepCall = H5Utils.getBoolean(param, "keep", true);

			mBroadcastNameRemMap.put(broadcastName, keepCall);
			BroadcastReceiver br = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Broadcasts after the name left the map or after release are ignored, as are
					// intents without extras.
					if (intent == null || intent.getExtras() == null
							|| mBroadcastNameRemMap == null
							|| mBroadcastNameRemMap.get(broadcastName) == null
							|| mWebView == null 
							|| mBroadcastManager == null
							|| TextUtils.isEmpty (broadcastName))
						return;

					Bundle extras = new Bundle();
					try {
						extras = intent.getExtras();
					} catch (Exception e) {
						LogUtil.printExceptionStackTrace(e);
					}

					// The keep flag is read at delivery from the map rather than captured at
					// registration.
					boolean isKeepCall = mBroadcastNameRemMap.get(broadcastName);
					if (isKeepCall) {
						// The kept variant lets JS receive further replies on the same event id.
						mWebView.callJsBackWithCallbackKept(
								H5Utils.toJSONObject(extras), h5Event.id);
					} else {
						mWebView.callJsBack(H5Utils.toJSONObject(extras), h5Event.id);
						// A one-shot listener unregisters itself and frees the name, so the same
						// name can be added again.
						mBroadcastManager.unregisterReceiver(this);
						mBroadcastNameRemMap.remove(broadcastName);
					}
				}
			};

			mBroadcastManager.registerReceiver(br, new IntentFilter(broadcastName));

			mReceiverMap.put(broadcastName, br);

		} else if ("removeNotifyListener".equals(action)) {
			String broadcastName = H5Utils.getString (h5Event.param, "name");
			if (TextUtils.isEmpty(broadcastName)) {
				JSONObject jObj = new JSONObject();
				jObj.put("message", "param name must not null");
				jObj.put("error", -1);
				result = true;
				mWebView.callJsBack(jObj, h5Event.id);
				return result;
			}
			
			// An unknown name still replies success, so removing twice gives the page the same
			// answer.
			if (mReceiverMap.containsKey(broadcastName)) {
				mBroadcastManager.unregisterReceiver(mReceiverMap.get(broadcastName));
				mBroadcastNameRemMap.remove(broadcastName);
				JSONObject result2 = new JSONObject();
				result2.put("success", "true");
				mWebView.callJsBack(result2, h5Event.id);
			} else {
				JSONObject result2 = new JSONObject();
				result2.put("success", "true");
				mWebView.callJsBack(result2, h5Event.id);
			}
		} else if ("postNotification".equals(action)) {
			postNotify(h5Event, mWebView);
		}

		// true only on the error replies above; the success paths return false, so the manager
		// goes on offering the event to other plugins registered for the action.
		return result;
	}

	@Override
	public void onRelease() {
		super.onRelease();
		resetParam();
	}

	private void postNotify(H5Event h5Event, IH5WebView webView) {
		JSONObject param = h5Event.param;

		String broadcastName = H5Utils.getString(param, "name", null);
		JSONObject data = H5Utils.getJSONObject(param, "data", null);

		if (TextUtils.isEmpty(broadcastName)) {
			JSONObject jObj = new JSONObject();
			jObj.put("error", -1);
			jObj.put("message", mContext.getResources().getString(R.string.h5_invalidparam));
			webView.callJsBack(jObj, h5Event.id);
			return;
		}

		// For example name "pay" with data {a:1,b:"x"} broadcasts action "NEBULANOTIFY_pay" with
		// string extras a="1" and b="x".
		Set<String> keys = data.keySet ();
		Intent intent = new Intent();
		intent.setAction(NOTIFY_PREFIX + broadcastName);
		for (String key : keys) {
			intent.putExtra(key, String.valueOf(H5Utils.getValue(data, key, new Object())));
		}

		JSONObject jObj = new JSONObject();
		jObj.put("success", "true");
		// Broadcast is sent before the reply, so listeners in this process are handled first.
		mBroadcastManager.sendBroadcast(intent);
		webView.callJsBack(jObj, h5Event.id);
	}

	/**
	 * Unregisters every receiver recorded in mReceiverMap and empties both maps.
	 */
	private void resetParam() {
		mBroadcastNameRemMap.clear();
		for (BroadcastReceiver br : mReceiverMap.values ()) {
			mBroadcastManager.unregisterReceiver(br);
		}
		mReceiverMap.clear();
	}
}
