/*
 * Serves the boostScene call from a web page: it reads a scene name and optional sceneParams from
 * the JSON params, runs the matching scene config through VeloPrefetcher, and reports a WvResult
 * string to the callback. Any other action returns false so the plugin does not claim it.
 */
package com.alibaba.wireless.jarvan4.cache.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import app.velo.prefetch.VeloPrefetcher;
import app.webview.WvResult;

public class VeloOptBridge extends AliWvApiPlugin {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public boolean execute(String action, String params, WVCallBackContext callbackContext) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext});
		}
		if ("boostScene".equals(action)) {
			WvResult result = new WvResult();

			JSONObject jsonObject = JSON.parseObject(params);
			if (jsonObject != null) {
				String scene = jsonObject.getString("scene");
				// An empty or missing scene takes the error branch, so runSceneConfig is never
				// called without a scene name.
				if (!TextUtils.isEmpty(scene)) {
					JSONObject sceneParams = jsonObject.getJSONObject("sceneParams");
					// Missing sceneParams become an empty object, so runSceneConfig always
					// receives non-null params.
					if (sceneParams == null) {
						sceneParams = new JSONObject();
					}
					// run scene config
					VeloPrefetcher.INSTANCE.runSceneConfig(sceneParams, scene);

					result.success = true;
					callbackContext.success(result.toString());
				} else {
					result.success = false;
					result.message = "scene is null";
					callbackContext.error(result.toString());
				}

			}
			// Once recognised, boostScene counts as handled whichever branch ran.
			return true;
		}
		return false;
	}

}
