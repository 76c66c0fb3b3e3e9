/*
 * Recognizes four fixed home-page URLs and replaces the web navigation with the native home or
 * search screen. isHomeUri checks the URI against the list built in the constructor. intercept
 * copies the incoming intent so its extras carry over, sets the target action, and forwards
 * tag_skip, tabType and identity from the query. A matching URI is always consumed; any other
 * returns false for the next interceptor.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeInterceptor implements Interceptor{

    private static final String HOME_LST_URL = "http://start.outlet.example/index.htm";
    private static final String HOME_URL = "http://home.m.market.example/index.htm";
    private static final String WAP_HOME = "http://mobile.shop.example";
    private static final String WAP_HOME_INDEX = "http://mobile.shop.example/index.html";

    /**
     * Filled once in the constructor and only read afterwards; its capacity of 4 equals the number
     * of URLs added.
     */
    private List<String> mHomeUrl = new ArrayList<String>(4);

    public HomeInterceptor(){
        mHomeUrl.add(HOME_LST_URL);
        mHomeUrl.add(HOME_URL);
        mHomeUrl.add(WAP_HOME);
        mHomeUrl.add(WAP_HOME_INDEX);
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent innerIntent) {
        if (isHomeUri(uri)){
            // 处理其他tag的跳转
            String tagSkip = uri.getQueryParameter("tag_skip");
            tagSkip = TextUtils.isEmpty(tagSkip) ? "tag_skip_home" : tagSkip;
            // The search path only changes the action on the copy; it sets no package, flags or
            // extras of its own.
            if("tag_skip_search".equals(tagSkip)){
                Intent searchIntent = new Intent(innerIntent);
                searchIntent.setAction("android.alibaba.action.search.input");
                IntentPackageAdapter.startActivity(context, searchIntent);
                return true;
            }
            Intent homeIntent = new Intent(innerIntent);
            homeIntent.setAction("android.alibaba.action.home");
            homeIntent.setPackage(context.getPackageName());
            homeIntent.putExtra("tag_skip", tagSkip);
            String tabType = uri.getQueryParameter("tabType");
            // tabType and identity are put only when non-empty; when either is empty, any value
            // already copied from innerIntent stays.
            if(!TextUtils.isEmpty(tabType)){
                homeIntent.putExtra("tabType", tabType);
            }
            String identity = uri.getQueryParameter("identity");
            if(!TextUtils.isEmpty(identity)){
                homeIntent.putExtra("identity", identity);
            }
            homeIntent.setPackage(context.getPackageName());
            // setFlags discards the flags copied from innerIntent and keeps CLEAR_TOP alone;
            // NEW_TASK is added back only for non-Activity contexts.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if(!(context instanceof Activity)){
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(context, homeIntent);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "home_interceptor";
    }

    private boolean isHomeUri(Uri uri){
        for (String c : mHomeUrl) {
            // Each entry is compared in list order with NavIntentUtil.isUrlMatch, and the first
            // hit returns true.
            if(NavIntentUtil.isUrlMatch(uri.toString(), c)){
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
