/*
 * Catches intents with the home action and reroutes them by their tag_skip extra. The search tag
 * opens search input. Any other or missing tag opens home with that tag and clears the activities
 * above it. Other intents go on down the chain.
 */
package com.alibaba.wireless.v5.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;

/**
 * 首页Tab的切换
 */
public class HomeFilter implements Filter {


    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        String action = intent.getAction();
        if (action != null && action.equals("android.alibaba.action.home")) {
            String tagSkip = intent.getStringExtra("tag_skip");
            // An empty or missing extra becomes tag_skip_home, so an intent without extras
            // re-opens home on its home tab.
            if (TextUtils.isEmpty(tagSkip)) {
                tagSkip = "tag_skip_home";
            }
            goTo(context, tagSkip);
        } else {
            chain.doFilter(context, intent, chain);
        }
    }

    private static void goTo(Context context, String tagSkip) {
        if ("tag_skip_search".equals(tagSkip)) {
            Intent searchIntent = new Intent("android.alibaba.action.search.input");
            // A non-activity context has no task to join, so the start needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(searchIntent);
        } else {
            Intent homeIntent = new Intent("android.alibaba.action.home");
            homeIntent.setPackage(context.getPackageName());
            homeIntent.putExtra("tag_skip", tagSkip);
            homeIntent.setPackage(context.getPackageName());
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(homeIntent);
        }
    }
}
