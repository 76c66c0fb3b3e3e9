/*
 * Carries messages both ways between the page's JavaScript bridge and native code. Incoming JSON
 * strings enter through callNative: a message whose clientId matches a pending entry in the
 * callback pool completes that native callback, and any other message becomes an H5Event
 * dispatched to the web view. Outgoing calls and replies are serialized to the same five fields
 * (clientId, func, param, msgType, keepCallback). They are then posted to the UI thread and run
 * through loadUrl as a javascript: snippet. onDestroy drops the web view and the pool, after which
 * UI tasks still queued return without loading anything.
 */
package com.alipay.android.msp.ui.webview.jsbridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.ui.webview.web.H5Utils;
import com.alipay.android.msp.ui.webview.web.IH5WebView;
import com.alipay.android.msp.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class JsBridgeImpl {
	private IH5WebView mWebView = null;
	/**
	 * Pending native callbacks keyed by the id of the event sent by callJs; an entry is removed
	 * the first time a message with that clientId arrives.
	 */
	private Map<String, H5CallBack> mCallBackPool = null;

	public JsBridgeImpl(IH5WebView webView) {
		mWebView = webView;

		mCallBackPool = new ConcurrentHashMap<String, H5CallBack>();
	}

	public void callNative(String messageStr) {
		if (mWebView == null) {
			return;
		}

		try {
			// to json
			JSONObject jObj = JSON.parseObject(messageStr);
			String clientId = H5Utils.getString(jObj, "clientId");
			String func = H5Utils.getString(jObj, "func");
			String msgType = H5Utils.getString(jObj, "msgType");
			boolean keepCallback = H5Utils.getBoolean(jObj, "keepCallback", false);
			JSONObject param = H5Utils.getJSONObject(jObj, "param", null);

			/*
			 * 判断合法性
			 */
			// 1. 是否存在相同的 minorServiceName
			// 2. 是call还是callback的消息
			if (!TextUtils.isEmpty(clientId)) {
				// remove rather than get, so a reply completes its callback once; a second message
				// with the same clientId finds nothing and falls through to dispatch as a new
				// event.
				H5CallBack callBack = mCallBackPool.remove(clientId);
				if (callBack != null) {
					callBack.onCallBack(param);
					return;
				}
			}

			// Reached for every message with no pending callback, including one with an empty
			// clientId; keepCallback defaults to false and param to null when absent.
			H5Event h5Event = new H5Event.Builder().action(func).param(param).type(msgType)
											.id(clientId).keepCallback(keepCallback).build();

			mWebView.dispatchEvent(h5Event);
		} catch (Throwable t) {
			LogUtil.printExceptionStackTrace(t);
		}
	}

	/**
	 * The callback is stored under the built event's id before the script is queued, so a reply
	 * coming back through callNative with that id can find it.
	 */
	public void callJs(String funcName, JSONObject param, H5CallBack callBack) {
		H5Event h5Event = new H5Event.Builder().action(funcName).param(param).type("call").build();

		if (callBack != null) {
			mCallBackPool.put(h5Event.id, callBack);
		}

		execJsMethod(h5Event);
	}

	/**
	 * Replies to an earlier JS call: minorServiceName is sent as the clientId and msgType is
	 * "callback".
	 */
	public void callJsBack(JSONObject data, String minorServiceName, boolean keepCallback) {
		H5Event h5Event = new H5Event.Builder().id(minorServiceName).param(data)
				.keepCallback(keepCallback).type("callback").build();
		execJsMethod(h5Event);
	}
	
	/**
	 * Same reply as the overload above, but built by hand with org.json and an empty func; a
	 * JSONException is logged and the fields already put are still sent.
	 */
	public void callJsBack(final org.json.JSONObject data, String minorServiceName, boolean keepCallback) {
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("clientId", minorServiceName);
			json.put("func", "");
			json.put("param", data);
			json.put("msgType", "callback");
			json.put("keepCallback", keepCallback);
		} catch (JSONException e) {
			LogUtil.printExceptionStackTrace(e);
		}
		final String message = json.toString();
		// run on ui thread
		TaskHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				String jsString = "javascript:(function(){";
				jsString += "if(typeof AlipayJSBridge === 'object'){";
				jsString += String.format("AlipayJSBridge._invokeJS(%s)", message);
				jsString += "}})();";
				// Checked inside the task because onDestroy may null the web view between queueing
				// and running.
				if (mWebView == null) {
					return;
				}

				try {
					mWebView.loadUrl(jsString);
				} catch (Throwable t) {
					LogUtil.printExceptionStackTrace(t);
				}
			}
		});
	}

	public void execJs(final String jsScript, H5CallBack callBack) {
		execJsScript(jsScript);
	}

	/**
	 * Pending callbacks are cleared, so none of them is ever called after this.
	 */
	public void onDestroy() {
		mCallBackPool.clear();
		mCallBackPool = null;
		mWebView = null;
	}

	/********************** private functions ***********************/
	private void execJsMethod(H5Event h5Event) {
		// fastjson's toJSONString leaves out null values by default, so a null id or param is
		// simply absent from the message.
		JSONObject json = new JSONObject();
		json.put("clientId", h5Event.id);
		json.put("func", h5Event.action);
		json.put("param", h5Event.param);
		json.put("msgType", h5Event.type);
		json.put("keepCallback", h5Event.keepCallback);
		
		final String message = JSON.toJSONString(json);

		// run on ui thread
		TaskHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				String jsString = "javascript:(function(){";
				// The typeof guard makes the page skip the call, rather than throw, when the
				// bridge script has not been loaded yet.
				jsString += "if(typeof AlipayJSBridge === 'object'){";
				jsString += String.format("AlipayJSBridge._invokeJS(%s)", message);
				jsString += "}})();";
				if (mWebView == null) {
					return;
				}

				try {
					mWebView.loadUrl(jsString);
				} catch (Throwable t) {
					LogUtil.printExceptionStackTrace(t);
				}
			}
		});
	}

	private void execJsScript(final String js) {
		if (TextUtils.isEmpty(js)) {
			return;
		}

		// run on ui thread
		TaskHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				String script = js;
				// For example "alert(1)" becomes "javascript:alert(1)", while a script already
				// carrying the prefix is used unchanged.
				if (!js.startsWith("javascript:")) {
					script = "javascript:" + js;
				}

				if (mWebView == null) {
					return;
				}

				try {
					mWebView.loadUrl(script);
				} catch (Throwable t) {
					LogUtil.printExceptionStackTrace(t);
				}
			}
		});
	}
}
