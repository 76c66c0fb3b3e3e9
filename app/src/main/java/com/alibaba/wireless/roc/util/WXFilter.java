/*
 * Navigation filter that turns browser intents for Weex pages into a launch of the app's own Weex
 * activity. When the intent's URL asks for Weex and names a position or page id, the filter starts
 * bundle preloading in the background, rewrites and starts the intent, and ends the chain.
 * Otherwise the intent passes to the next filter.
 */
package com.alibaba.wireless.roc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.a_2;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.nav.FilterChain;
import logging.TaskExecutor2;

public class WXFilter implements Filter {
    public static String WH_WX = "__weex__";
    public static String WX_ACTION = "com.alibaba.android.weex.activity";
    public static String WX_CATEGORY = "com.alibaba.intent.category.WEEX";
    public static String WX_ORIGINAL_URL = "weex_original_url";
    public static String WX_TPL = "__positionId__";
    public static String WX_PID = "__pageId__";

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {

        // True means the activity was already started, so the chain must stop here to avoid a
        // second navigation.
        if (weexFilter(context, intent, filterChain)) {
            return;
        }

        filterChain.doFilter(context, intent, filterChain);


    }

    private boolean weexFilter(Context context, Intent intent, FilterChain filterChain) {
        try {
            if (intent.getAction() != null &&
                    intent.getAction().equals("com.alibaba.android.browser")) {

                // A missing URL extra makes Uri.parse throw, and the catch below turns that into
                // false.
                Uri uri = Uri.parse(intent.getStringExtra("URL"));

                String is_wx = uri.getQueryParameter(WH_WX);
                if (!TextUtils.isEmpty(is_wx) && "true".equals(is_wx)) {
                    String __tpl = uri.getQueryParameter(WX_TPL);
                    String __pid = uri.getQueryParameter(WX_PID);

                    // With both ids empty there is no page to render, so the intent falls back to
                    // the normal chain.
                    if (TextUtils.isEmpty(__tpl) && TextUtils.isEmpty(__pid)) {
                        return false;
                    }
                    // Preloading runs on TaskExecutor2, so the launch does not wait for the cache
                    // to fill.
                    TaskExecutor2.execute(new Runnable() {
                        @Override
                        public void run() {
                            CombineDependUtil.preloadMemoryCache();
                        }
                    });
                    intent.putExtra(WX_ORIGINAL_URL, uri.toString().trim());
                    String refresh = uri.getQueryParameter("_wx_refresh");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (TextUtils.equals(refresh, "true")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Action and package now point inside this application, so the launch resolves
                    // to its own Weex activity.
                    intent.setAction(WX_ACTION);
                    intent.setPackage(AppUtil.getApplication().getPackageName());
                    IntentPackageAdapter.startActivity(context, intent);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure goes to a_2.f with a message, and the method returns false so the chain
            // still handles the intent.
            a_2.f(e, new StringBuilder("weex url filter fail exception:"), "Weex filter");
        }
        return false;
    }

}
