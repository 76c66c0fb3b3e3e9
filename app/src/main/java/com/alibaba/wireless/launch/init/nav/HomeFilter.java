/*
 * Filter that takes home-action intents out of the navigation chain and starts either the search
 * input screen or the home screen, chosen by the tag_skip extra. Every other intent goes unchanged
 * to the next filter. Returning without calling the chain stops filtering for home intents.
 */
package com.alibaba.wireless.launch.init.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;

public class HomeFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {

        String action = intent.getAction();
        if (action != null && action.equals(
                "android.alibaba.action.home")) {
            String tag = intent.getStringExtra("tag_skip");
            // A missing or empty tag is replaced with tag_skip_home before goTo chooses the
            // target.
            goTo(context, TextUtils.isEmpty(tag) ? "tag_skip_home" : tag);
            return;
        }
        chain.doFilter(context, intent, chain);
    }

    /**
     * Only the exact value tag_skip_search opens search; any other tag, for example tag_skip_cart,
     * relaunches home and carries that tag as an extra.
     */
    private static void goTo(Context context, String tag) {
        if ("tag_skip_search".equals(tag)) {
            Intent searchIntent = new Intent(
                    "android.alibaba.action.search.input");
            if (!(context instanceof Activity)) {
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(searchIntent);
        } else {
            Intent intent = new Intent(
                    "android.alibaba.action.home");
            intent.setPackage(context.getPackageName());
            intent.putExtra("tag_skip", tag);
            intent.setPackage(context.getPackageName());
            // CLEAR_TOP replaces any flags set before it, and NEW_TASK is added only when the
            // context is not an Activity, because such a context needs it to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        }

    }
}
