/*
 * JS bridge handler for two payment actions chosen by params[0]. "authAccount" runs account
 * authorization through PayManager and reports the outcome with callbackAuthAccountJS. Any other
 * value is treated as a token, with params[1] as the type and an optional params[2] as the title,
 * and starts a password check through checkPWD. callbackCheckPWDJS is then called from outside to
 * deliver that result. Both callbacks address their message with the callbackID and componentId
 * saved by the most recent handler call.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.plugin.web.WingPluginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AliPayHandler implements JSNativeInterface {
	public static final String APINAME = "alipay1688";
	private int callbackID;
	private int componentId;

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... params) {
		final JSNativeResult rs = new JSNativeResult();
		Map<String, String> map = new HashMap<String, String>();
		rs.setData(map);
		rs.success = true;
		this.callbackID = context.getCallbackID();
		this.componentId = context.getComponentId();

		Context ctx = WingContainer.mContext;
		// Null or empty params do nothing; the ids are still saved.
		if (params != null && params.length > 0) {
			if (params[0].equals("authAccount")) {
				// This branch, like the password branch below, needs a plugin activity.
				if (!(ctx instanceof WingPluginActivity)) {
					return null;
				}
				PayManager service = new PayManager((WingPluginActivity) ctx);
				// A fresh random UUID identifies each request sent to PayManager.
				String uuid = UUID.randomUUID().toString();
				// The literal "yun" is passed as-is to the authorization call.
				service.authAlipayAccount(ctx, uuid, "yun", new AlipayUserIdListener() {

					@Override
					public void onFailed() {
						// Failure sends success "false" with null data.
						callbackAuthAccountJS(false, null);
					}

					@Override
					public void onSuccess(String userId) {
						callbackAuthAccountJS(true, userId);
					}
				});
			} else {
				if (ctx instanceof WingPluginActivity) {
					String token = params[0];
					// This branch needs at least two params, or it throws
					// ArrayIndexOutOfBoundsException.
					String type = params[1];
					String title;
					if (params.length > 2) {
						title = params[2];
					} else {
						// A default prompt is used when no third param supplies a title.
						title = "请输入密码";
					}
					String uuid = UUID.randomUUID().toString();
					PayManager service = new PayManager((WingPluginActivity) ctx);
					service.checkPWD(ctx, token, uuid, type, title);
				}
			}
		}
		return null;
	}


	@Override
	public String getAPIName() {
		return APINAME;
	}

	public void callbackCheckPWDJS(boolean success, String token, String uuid, Object value) {
		Map<String, Object> datas = new HashMap<String, Object>();
		// Here success is stored as a Boolean, while callbackAuthAccountJS stores it as the string
		// "true" or "false", so the JS side receives different types.
		datas.put("success", success);
		datas.put("token", token);
		datas.put("uuid", uuid);
		datas.put("value", value);

		JSNativeResult rs = new JSNativeResult();
		// The outer result always reports success; the actual outcome is the "success" entry in
		// data.
		rs.setSuccess(true);
		rs.data = datas;
		Context ctx = WingContainer.mContext;
		if (ctx instanceof WingPluginActivity) {
			WingContext wCtx = ((WingPluginActivity) ctx).getWingContext();
			HybridComponentCallbackMessage message = new HybridComponentCallbackMessage(this.componentId, this.callbackID, new Object[]{rs});
			wCtx.postEventBusMessage(message);
		}
	}

	public void callbackAuthAccountJS(boolean success, String data) {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("success", String.valueOf(success));
		datas.put("data", data);

		JSNativeResult rs = new JSNativeResult();
		rs.setSuccess(true);
		rs.data = datas;
		Context ctx = WingContainer.mContext;
		// Without a plugin activity as the current context, the callback is dropped.
		if (ctx instanceof WingPluginActivity) {
			WingContext wCtx = ((WingPluginActivity) ctx).getWingContext();
			HybridComponentCallbackMessage message = new HybridComponentCallbackMessage(this.componentId, this.callbackID, new Object[]{rs});
			wCtx.postEventBusMessage(message);
		}
	}


	/**
	 * Only callbackID is reset to 0; componentId keeps its last value.
	 */
	public void onDestroy() {
		this.callbackID = 0;
	}

}
