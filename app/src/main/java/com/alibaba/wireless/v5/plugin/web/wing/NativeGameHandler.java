/*
 * Serves the "nativeGame" bridge API. On action "show", in any case, with JSON params whose "type"
 * is "clickWealth", also in any case, it builds a PromotionManager over the calling activity's
 * window manager and posts showBalloonView to Handler_. Any other input returns an empty result.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.home.widget.PromotionManager;

public class NativeGameHandler implements JSNativeInterface{
    private final String TYPE_FLAG = "type";//点击引导的类型
	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		JSNativeResult result = new JSNativeResult();
		Activity baseContext = context.getContext();
		String action = args[0];
		String params = args[1];
		if (action != null && action.equalsIgnoreCase("show") && !TextUtils.isEmpty(params)) {
			JSONObject jsonObject = JSONObject.parseObject(params);
			String clickaction = jsonObject.getString(TYPE_FLAG);
			if (clickaction != null && clickaction.equalsIgnoreCase("clickWealth")) {
				// The manager is built on the calling thread; only the display is deferred to the
				// posted task.
				final PromotionManager promotionManager = new PromotionManager(baseContext, baseContext.getWindowManager());
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						promotionManager.showBalloonView();
					}
				});
			}
		}
		return result;
	}

	@Override
	public String getAPIName() {
		return "nativeGame";
	}

}
