/*
 * Serves WindVane JS bridge calls; for the "showShareMenu" action it parses the JSON params,
 * builds a ShareModel from the shareBaseInfo JSON string, and overlays button labels, template,
 * source and token flag onto it. It then starts the share activity inside this app's own package
 * and reports success to the callback, or "HY_PARAM_ERR" when no model could be built. Any
 * throwable raised along the way produces a bare error callback instead.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareModel;
import app.webview.WvResult;

public class AliShareHandler extends BaseAliWvApiPlugin {
	@Override
	public boolean execute(String action, String params,
			WVCallBackContext wvCallBackContext) {
		// Stays false for any other action, when super.execute rejects the call, or when an
		// exception is caught.
		boolean result = false;
		if (super.execute(action, params, wvCallBackContext)) {
			try {
				JSONObject paramsJSON = JSON.parseObject(params);
				if ("showShareMenu".equals(action)) {
					result = showShareMenu(paramsJSON, wvCallBackContext);
				}
			} catch (Throwable e) {
				// Malformed params JSON or a failure while starting the activity ends here, and
				// result stays false.
				wvCallBackContext.error();
			}
		}
		return result;
	}

	/**
	 * Opens the share page with the model built from shareBaseInfo.
	 */
	private boolean showShareMenu(JSONObject paramsJSON,
			WVCallBackContext callback) {
		WvResult result = new WvResult();
		String shareSource = paramsJSON.getString("shareSource");
		String shareBaseInfo = paramsJSON.getString("shareBaseInfo");
		JSONObject aliTokenInfo = paramsJSON.getJSONObject("aliTokenInfo");
		Boolean isUseToken = paramsJSON.getBoolean("isUseToken");
		String shareTemplate = paramsJSON.getString("shareTemplate");

		ShareModel shareModel = null;
		// A missing shareBaseInfo leaves shareModel null, which leads to the HY_PARAM_ERR branch.
		if (shareBaseInfo != null) {
			shareModel = JSONObject.parseObject(shareBaseInfo, ShareModel.class);
		}
		if (shareModel != null) {
			// aliTokenInfo 中的左右按钮文案优先使用
			if(aliTokenInfo != null && aliTokenInfo.containsKey("leftButtonName"))
				shareModel.setLeftButtonName(aliTokenInfo.getString("leftButtonName"));
			
			if(aliTokenInfo != null && aliTokenInfo.containsKey("rightButtonName"))
				shareModel.setRightButtonName(aliTokenInfo.getString("rightButtonName"));
			Intent intent = new Intent("com.alibaba.android.share.ShareActivity");

			// 将分享的内容图片设为分享图片
			if(TextUtils.isEmpty(shareModel.getTypeQr()) && !TextUtils.isEmpty(shareModel.getSharePicUrl())) {
				// Applies only when no typeQr was supplied, so an explicit value is kept.
				shareModel.setTypeQr("imgtext");
			}
			if (!TextUtils.isEmpty(shareTemplate)) {
				shareModel.setShareTemplate(shareTemplate);
			}
			if (!TextUtils.isEmpty(shareSource)) {
				shareModel.setFromWhere(shareSource);
			} else {
				// A missing or empty shareSource falls back to "_others".
				shareModel.setFromWhere("_others");
			}
			// A missing isUseToken leaves whatever value the model parsed from shareBaseInfo.
			if (isUseToken != null) {
				shareModel.setUseToken(isUseToken);
			}
			intent.putExtra("shareModel", shareModel);
			// Restricts the implicit intent to this app, so no other package can receive the share
			// model.
			intent.setPackage(mContext.getPackageName());
			mContext.startActivity(intent);
			JSAPIUtil.callbackSucess(callback, null);
		}else {
			JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
		}
		// Returns true even on parameter error, because that failure is reported through the
		// callback.
		return true;
	}

}
