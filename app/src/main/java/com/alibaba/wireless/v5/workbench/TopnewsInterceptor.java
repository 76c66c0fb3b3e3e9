/*
 * Diverts navigation for cybert hosts whose sceneName query is alitoutiao to the topnews activity
 * inside this app, handing the URL's query to the intent before starting it. Any other URI returns
 * false and is not handled here.
 */
package com.alibaba.wireless.v5.workbench;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class TopnewsInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String host = uri.getHost();
        // getHost may return null for URIs without a host, so it is checked before startsWith.
        if (host != null && host.startsWith("cybert.m.1688.com")) {
            String sceneName = uri.getQueryParameter("sceneName");
            if (!TextUtils.isEmpty(sceneName) && "alitoutiao".equals(sceneName)) {
                // NTool is given the raw query string and the intent before the action is changed,
                // so whatever it puts there reaches the topnews screen.
                NTool.parseUrlParam(uri.getQuery(), intent);
                intent.setAction("com.alibaba.android.topnews.activity");
                intent.setPackage(context.getPackageName());
                // setFlags replaces any flags already on the intent; NEW_TASK lets the start work
                // when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public String getKey() {
        return "alitopnews";
    }
}
