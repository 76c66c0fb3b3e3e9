/*
 * Bridges a JavaScript call to an Android view intent. When the first parameter is "open", it
 * checks that a particular package is installed and then starts an ACTION_VIEW activity for the
 * URL in the second parameter. Success or failure is reported in the returned result.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;

public class OpenUrlHandler implements JSNativeInterface{

    @Override
    public JSNativeResult handler(JSBridgeContext bridgeContext, String... params) {
        JSNativeResult jsNativeResult = new JSNativeResult();

        Activity activity = bridgeContext.getContext();
        String action = params[0];
        String jsurl = params[1];
        
        // Any other action, including null, skips all work and still reports success.
        if(action != null && action.equalsIgnoreCase("open")){
        	try {
				// The lookup throws when the package is absent, so the call fails before any
				// activity is launched.
				activity.getPackageManager().getPackageInfo("com.alibaba.wireless.microsupply", 0);
			} catch (Exception e) {
				e.printStackTrace();
				jsNativeResult.success = false;
	            return jsNativeResult;
			}
        	Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty or null URL fails here, after the package check has passed.
            if(TextUtils.isEmpty(jsurl)){
            	jsNativeResult.success = false;
                return jsNativeResult;
            }
            Uri content_url = Uri.parse(jsurl);   
            intent.setData(content_url);
            activity.startActivity(intent);
        }

        jsNativeResult.success = true;
        return jsNativeResult;
    }

    @Override
    public String getAPIName() {
        return "v5openurl";
    }
}
