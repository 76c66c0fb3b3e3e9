/*
 * Exposes login state and login actions to web pages under the bridge API name "login", choosing
 * the action from the first argument. "getLoginInfo" answers at once from LoginStorage. "register"
 * stores the caller's ids and attaches one listener to the member service, and that listener later
 * posts login events back to the caller through the event bus. clear() detaches the listener, so a
 * later "register" attaches a fresh one.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginHandler implements JSNativeInterface {

	public static final String APINAME = "login";

	/**
	 * These ids come from the most recent "register" call, and each registration overwrites them,
	 * so login events reach only the latest registrant.
	 */
	private int callbackID;
	private int componentId;

	private LoginListener callback;

	/**
	 * "register" and "toLogin" return null instead of a result. "logOut", "getLoginInfo" and any
	 * unrecognised action return success with the map, which is empty unless login info was filled
	 * in.
	 */
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		JSNativeResult result = new JSNativeResult();
		Map<String, String> rs = new HashMap<String, String>();
		result.setData(rs);
		String action = args[0];
		LoginStorage login = LoginStorage.getInstance();
		if (action.equals("getLoginInfo")) {
			String sid = login.getSid();
			// A null sid is taken as logged out, so only "islogin" is reported.
			if (sid == null) {
				rs.put("islogin", "false");
			} else {
				rs.put("islogin", "true");
				rs.put("sid", sid);
				rs.put("nick", login.getNick());
				rs.put("userid", login.getUserId());
				rs.put("username", login.getUserName());
			}
		} else if (action.equals("register")) {
			this.callbackID = context.getCallbackID();
			this.componentId = context.getComponentId();
			// The null check keeps a single listener attached however many times pages register.
			if (callback == null) {
				callback = new JSLoginCallback();
				AliMemberHelper.getService().addLoginListener(callback);
			}
			return null;
		} else if (action.equals("toLogin")) {
			AliMemberHelper.getService().login(true);
			return null;
		}else if (action.equals("logOut")) {
			AliMemberHelper.getService().logout();
			AliMemberHelper.getService().showLoginUI(AppUtil.getApplication());
		}
		result.success = true;
		return result;
	}

	public String getAPIName() {
		return APINAME;
	}

	public void clear() {
		if (callback != null) {
			AliMemberHelper.getService().removeLoginListener(callback);
			callback = null;
		}
		// Only callbackID is reset; componentId keeps its value until the next registration.
		callbackID = 0;
	}

	private class JSLoginCallback implements LoginListener {
		public void failured() {
			callbackJS("failured");
		}

		public void success() {
			callbackJS("success");
		}

		public void cancel() {
			callbackJS("cancel");
		}

		public void weedout() {
			callbackJS("weedout");
		}

		public boolean isOnlyCallback() {
			return false;
		}

		/**
		 * The status is wrapped in a successful result and posted to the stored ids. It is dropped
		 * when the container context is not a WingPluginActivity.
		 */
		private void callbackJS(String status) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("status", status);

			JSNativeResult rs = new JSNativeResult();
			rs.setSuccess(true);
			rs.data = map;
			Context context = WingContainer.mContext;

			if (context instanceof WingPluginActivity) {
				WingContext wingContext = ((WingPluginActivity) context).getWingContext();
				wingContext.postEventBusMessage(new HybridComponentCallbackMessage(componentId, callbackID, new Object[]{rs}));
			}
			
		}

	}
	
	
	
	
}
