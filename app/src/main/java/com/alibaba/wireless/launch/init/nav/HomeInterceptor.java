/*
 * Matches home-page URLs from a fixed list, ignoring the scheme, and replaces them with an in-app
 * launch. The target is the search input screen when the tag_skip query parameter is
 * tag_skip_search, and otherwise the home screen with the tag and an optional identity. Each new
 * intent is copied from the incoming one, so that intent's extras carry over before the action is
 * changed. Any match returns true.
 */
package com.alibaba.wireless.launch.init.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.nav.util.NTool;

import java.util.ArrayList;
import java.util.List;

public class HomeInterceptor implements Interceptor {

    /**
     * Filled with four addresses in the constructor and only read after that.
     */
    private List<String> mHomeUrl = new ArrayList<String>(4);

    private static final String WAP_HOME = "http://m.1688.com";
    private static final String WAP_HOME_INDEX = "http://m.1688.com/index.html";
    private static final String HOME_LST_URL = "http://home.m.lst.com/index.htm";
    private static final String HOME_URL = "http://home.m.market.example/index.htm";

    public HomeInterceptor() {
        mHomeUrl.add(HOME_LST_URL);
        mHomeUrl.add(HOME_URL);
        mHomeUrl.add(WAP_HOME);
        mHomeUrl.add(WAP_HOME_INDEX);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {

        if (isHomeUri(uri)) {
            String tag = uri.getQueryParameter("tag_skip");
            if (TextUtils.isEmpty(tag)) {
                // An absent or empty tag_skip parameter defaults to tag_skip_home, so plain home
                // URLs go to the home screen.
                tag = "tag_skip_home";
            }
            if ("tag_skip_search".equals(tag)) {
                // The search intent keeps the copied flags as they are; only the home branch below
                // resets them.
                Intent searchIntent = new Intent(intent);
                searchIntent.setAction("android.alibaba.action.search.input");
                context.startActivity(searchIntent);
            } else {
                Intent homeIntent = new Intent(intent);
                homeIntent.setAction("android.alibaba.action.home");
                homeIntent.setPackage(context.getPackageName());
                homeIntent.putExtra("tag_skip", tag);

                // identity is forwarded only when it is non-empty, so the home screen never
                // receives an empty identity extra.
                String identity = uri.getQueryParameter("identity");
                if(!TextUtils.isEmpty(identity)) {
                    homeIntent.putExtra("identity", identity);
                }

                homeIntent.setPackage(context.getPackageName());
                // setFlags drops every flag copied from the incoming intent and leaves only
                // CLEAR_TOP, with NEW_TASK added back for non-Activity contexts.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!(context instanceof Activity)) {
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(homeIntent);
            }
            return true;
        }
        return false;
    }

    /**
     * Stops at the first entry that NTool.compareUrlWithOutSchema accepts. uri must not be null.
     */
    private boolean isHomeUri(Uri uri) {
        boolean isHomePage = false;
        for (String url : mHomeUrl) {
            if (NTool.compareUrlWithOutSchema(uri.toString(), url)) {
                isHomePage = true;
                break;
            }
        }
        return isHomePage;
    }


    @Override
    public String getKey() {
        return "home_interceptor";
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
