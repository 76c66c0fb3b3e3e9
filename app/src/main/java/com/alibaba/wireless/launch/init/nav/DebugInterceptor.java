/*
 * Turns the component preview URL into an implicit preview action and passes the componentType
 * query value along as an extra; every other URL returns false and is left to other interceptors.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;

public class DebugInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
       // uri must not be null, because its string form is read here with no check.
       if(handleRocComponentPreview(context, uri.toString())) {
           return true;
       }
        return false;
    }

    private boolean handleRocComponentPreview(Context context, String url) {
        // Matches only this exact http prefix, so an https form of the same address is not caught.
        // componentType is null when the parameter is absent and is passed on as null.
        if(url.startsWith("http://m.1688.com/roc/component/preview")) {
            String componentType = Uri.parse(url).getQueryParameter("componentType");
            Intent intent = new Intent();
            intent.putExtra("componentType", componentType);
            intent.setAction("com.alibaba.android.action.component.preview");
            // NEW_TASK lets startActivity work when the given context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "debug";
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
