/*
 * Sends stream-list page URLs to the native live-list screen, after putting the params that
 * NavIntentUtil parses from the URL into the intent. Live-detail playview links and every other
 * URL return false. This leaves them to other interceptors.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;

public class LiveInterceptor implements Interceptor {

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String url = uri.toString();
        if (url.contains("pages.shop.example/cms/mobile/streamlist.html")) {
            //直播页面
            NavIntentUtil.putParams(intent, NavIntentUtil.parseParams(uri.toString()));
            intent.setAction("android.intent.action.alibaba.livelist");
            intent.setPackage(context.getPackageName());
            // NEW_TASK is added for every context here, including an Activity.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(context, intent);
            return true;
        }else if (url.contains("http://helper-stream.shop.example/page/playview.html")) {
            //直播详情页面
            return false;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "live_interceptor";
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
