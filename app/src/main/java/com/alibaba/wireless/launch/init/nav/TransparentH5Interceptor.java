/*
 * Navigation interceptor that opens a URI carrying _transparenth5_=1 in the activity for the
 * transparent action instead of the normal target; other URIs are left to later handling.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;

public class TransparentH5Interceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String transValue =  uri.getQueryParameter("_transparenth5_");
        // Only the exact value 1 triggers this. The intent is retargeted to this package and
        // started with NEW_TASK so it can start from a non-activity context, and true reports it
        // handled.
        if(transValue != null && transValue.equals("1")) {
            intent.setAction("com.alibaba.wirless.action.zenlarex.transparent");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "transparent_h5_interceptor";
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
