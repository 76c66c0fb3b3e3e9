/*
 * Navigation interceptor that sends matching links to an activity inside this app by intent
 * action. On the first host a link needs a path containing one of two markers and a non-empty
 * sceneName query parameter; on the second host sceneName alone is enough. A match copies the
 * query into the intent, starts the activity and returns true, while anything else returns false
 * so other interceptors can take the link.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import app.nav2.NavInterceptChecker;

public class CybertronInterceptor implements Interceptor {
    private static final String CYBERT_ACTIVITY_ACTION = "com.alibaba.android.cybertron.activity";
    private static final String CYBERT_TAB_ACTIVITY_ACTION = "com.alibaba.android.cybertron.tab.activity";

    @Override
    public String getKey() {
        return "cybertron";
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // A URI with no host has a null getHost() and is left to the other interceptors.
        if (uri.getHost() == null) {
            return false;
        }
        if (uri.getHost().startsWith("cybert.m.marketplace.example")) {
            String path = uri.getPath();
            // A link to index.html on this host without sceneName, for example, is not handled.
            if (!TextUtils.isEmpty(path) && (path.contains("tiaohuo") || path.contains("index.html"))
                    && !TextUtils.isEmpty(uri.getQueryParameter("sceneName"))) {
                NavIntentUtil.putQueryParams(intent, uri.getQuery());
                intent.setAction(CYBERT_ACTIVITY_ACTION);
                // Limiting the intent to this app's package keeps the action from resolving
                // elsewhere, and setFlags replaces any earlier flags with NEW_TASK so the start
                // works from a non-Activity context.
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context, intent);

                return true;
            }
        } else if (uri.getHost().startsWith("cybertab.m.marketplace.example")) {
            if (!TextUtils.isEmpty(uri.getQueryParameter("sceneName"))) {
                NavIntentUtil.putQueryParams(intent, uri.getQuery());
                intent.setAction(CYBERT_TAB_ACTIVITY_ACTION);
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context, intent);

                return true;
            }
        }

        return false;
    }

    @Override
    public void setConfig(String jsonObj) {

    }
}
