/*
 * Navigation interceptor that turns two CMS live page URLs, a live-list page and a single live
 * page, into in-app intents. For either page, the URL's query parameters are copied into the
 * intent, which is limited to this app's package. It is given FLAG_ACTIVITY_NEW_TASK so that a
 * non-Activity context can start it, and the true result tells the caller the URL was handled.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class LiveInterceptor implements Interceptor {


    @Override
    public String getKey() {
        return "live_interceptor";
    }

    @Override
    public void setConfig(String configString) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String url = uri.toString();
        // Matching is by substring anywhere in the URL, and the list page is checked first.
        if (url.contains("view.1688.com/cms/mobile/1688live.html")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.livelist");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (url.contains("view.1688.com/cms/mobile/live.html")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.live");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
