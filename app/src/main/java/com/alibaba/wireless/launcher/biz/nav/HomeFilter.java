/*
 * Takes intents with the home action out of the filter chain and relaunches home, or the search
 * input, through goTo; any other action passes to the next filter. The tag_skip extra picks the
 * target and defaults to tag_skip_home when it is absent or empty.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Filter;

import com.alibaba.wireless.nav.FilterChain;

public class HomeFilter implements Filter {
    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        String action = intent.getAction();
        // Home-action intents are consumed here and never reach later filters, even when goTo
        // opens search instead.
        if (action != null && action.equals("android.alibaba.action.home")){
            String tagSkip = intent.getStringExtra("tag_skip");
            tagSkip = TextUtils.isEmpty(tagSkip) ? "tag_skip_home" : tagSkip;
            goTo(context, tagSkip);
        }else{
            chain.doFilter(context,intent,chain);
        }
    }

    /**
     * Only "tag_skip_search" opens search input; any other tag, including unknown ones, opens home
     * with the tag passed on as an extra. CLEAR_TOP brings an existing home instance forward and
     * clears the activities above it. NEW_TASK is added only for non-Activity contexts, which
     * cannot start an activity without it.
     */
    private static void goTo(Context context, String tag) {
        if ("tag_skip_search".equals(tag)) {
            Intent intent = new Intent("android.alibaba.action.search.input");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(context, intent);
        } else {
            final Intent intent = new Intent("android.alibaba.action.home");
            intent.setPackage(context.getPackageName());
            intent.putExtra("tag_skip", tag);
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(context, intent);
        }
    }
}
