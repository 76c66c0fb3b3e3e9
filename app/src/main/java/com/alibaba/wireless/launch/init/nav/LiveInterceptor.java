/*
 * Sends several live-streaming web pages to in-app actions: the live list, a live room or an
 * anchor history page. The branches use substring tests in a fixed order, and the first one that
 * matches wins. On a match, NTool.parseUrlParam copies the query into the incoming intent's
 * extras, then that same intent gets a new action and package and is started.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.nav.util.NTool;

public class LiveInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // uri must not be null, because its string form is read here with no check.
        String urlStr = uri.toString();
        if(urlStr.contains("view.1688.com/cms/mobile/1688live.html")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.livelist");
            intent.setPackage(context.getPackageName());
            // addFlags keeps any flags the incoming intent already had and adds NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if(urlStr.contains("http://assistlive.m.1688.com/page/playview.html")) {
            return false;
        } else if(urlStr.contains("view.1688.com/cms/mobile/live.html")
                || urlStr.contains("live.m.1688.com/page/playview.html")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.live");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if(urlStr.contains("view.1688.com/cms/mobile/anchor.html")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.livehistory");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "live_interceptor";
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
