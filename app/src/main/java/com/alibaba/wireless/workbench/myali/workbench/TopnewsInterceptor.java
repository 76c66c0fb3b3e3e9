/*
 * Reroutes navigation links whose host starts with a fixed prefix and whose sceneName query
 * parameter equals "alitoutiao" to an in-app activity action. The query parameters are copied into
 * the intent by NTool.parseUrlParam before launch. Returning true ends handling of the URI, and
 * false leaves it to other interceptors.
 */
package com.alibaba.wireless.workbench.myali.workbench;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class TopnewsInterceptor implements Interceptor {

    @Override
    public String getKey() {
        return "alitopnews";
    }

    @Override
    public void setConfig(String s) {
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (uri.getHost() != null && uri.getHost().startsWith("news.m.market.example")){
            String sceneName = uri.getQueryParameter("sceneName");
            if (!TextUtils.isEmpty(sceneName) && "alitoutiao".equals(sceneName)) {
                String queryParams = uri.getQuery();
                NTool.parseUrlParam(queryParams, intent);
                intent.setAction("com.alibaba.android.topnews.activity");
                // setPackage limits resolution of the action to this app. FLAG_ACTIVITY_NEW_TASK
                // lets a non-Activity context start it, and setFlags replaces any flags set
                // earlier.
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context, intent);
                return true;
            }
        }
        return false;
    }
}
