/*
 * Handles the createNewPage and needLogin bridge actions from a hybrid web view by passing the
 * work to the web view's open-page callback and reporting the outcome through the callback
 * context. Without that callback, createNewPage still reports success while needLogin reports
 * error.
 */
package com.alibaba.mobileim.extra.xblink.jsbridge.api;

import com.alibaba.mobileim.extra.xblink.jsbridge.WVApiPlugin;
import com.alibaba.mobileim.extra.xblink.jsbridge.WVCallBackContext;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.extra.xblink.jsbridge.WVResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPageAction extends WVApiPlugin {


    @Override
	public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("createNewPage".equals(action)) {
            createNewPage(callbackContext, params);
		}else if ("needLogin".equals(action)) {
			needLogin(callbackContext, params);
		}
		return false;
	}

	private void needLogin(WVCallBackContext callbackContext, String params){
		boolean result = false;
		WVResult wvResult = new WVResult();
		// Success is reported only when a callback exists and its needLogin returns true; every
		// other path ends in error.
		if(null != callbackContext.<XBHybridWebView>getWebview().getOpenH5PageCallback()){
			result  = callbackContext.<XBHybridWebView>getWebview().getOpenH5PageCallback().needLogin(callbackContext.<XBHybridWebView>getWebview().getContext(), callbackContext.<XBHybridWebView>getWebview());
			if(result){
				callbackContext.success(wvResult);
				return;
			}
		}
		callbackContext.error(wvResult);
	}
	
    
    private void createNewPage(WVCallBackContext callbackContext, String params) {
        String url = null;
		// Defaults to true when params omit login; url stays null if absent and is passed on as
		// null.
		boolean needLogin = true;

        WVResult wvResult = new WVResult();

		try{
			JSONObject object = new JSONObject(params);
			if(object.has("url")){
				url = object.getString("url");
			}
			if(object.has("login")){
				needLogin = object.getBoolean("login");
			}
		}catch (JSONException e){
			// Malformed JSON or a login value that is not boolean ends here with an error, before
			// any page opens.
			callbackContext.error(wvResult);
			return;
		}
		if(null != callbackContext.<XBHybridWebView>getWebview().getOpenH5PageCallback()){
			callbackContext.<XBHybridWebView>getWebview().getOpenH5PageCallback().openH5Page(callbackContext.<XBHybridWebView>getWebview().getContext(), url, needLogin);
		}
        callbackContext.success(wvResult);
    }



}
