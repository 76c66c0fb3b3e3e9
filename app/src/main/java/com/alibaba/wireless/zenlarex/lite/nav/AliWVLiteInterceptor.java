/*
 * Navigation interceptor that sends URIs carrying the query parameter __wv_lite__=1 to an activity
 * inside this app through a custom action. Every other URI, or any null argument, returns false
 * and passes on.
 */
package com.alibaba.wireless.zenlarex.lite.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;

public class AliWVLiteInterceptor implements Interceptor{

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if(context!=null && uri!=null && intent != null){
            String wv_lite = uri.getQueryParameter("__wv_lite__");
            if("1".equals(wv_lite)){
                //启用微容器(必须)
                //e.g. navtoh5(channel=nav&_wvUseWKWebView=true&layoutStyle=default&__wv_lite__=1)
                intent.setPackage(context.getPackageName());
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise the platform throws.
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setAction("com.alibaba.wireless.action.zenlarex_lite");
                IntentPackageAdapter.startActivity(context,intent);
                // True tells the navigation chain that the URI is handled, so it is not routed
                // further.
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "zenlarex_lite";
    }

    @Override
    public void setConfig(String s) {

    }
}
