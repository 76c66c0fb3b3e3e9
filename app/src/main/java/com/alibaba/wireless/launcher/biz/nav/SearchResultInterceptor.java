/*
 * Redirects search result web pages to a native search screen when an A/B switch allows it.
 * intercept matches the URI against the http and https index prefixes and asks isNewVersion for
 * the bucket. If the new screen is on, it rewrites the intent to an in-package action, copies the
 * query parameters into extras, and starts the activity itself. isNewVersion defaults to the new
 * screen whenever the config is missing or malformed. Each method first defers to the $surgeonFlag
 * hook when the hook supports that method's index.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ListUtil;

import app.nav2.NavInterceptChecker;

import java.util.Set;

import logging.AppLog;

public class SearchResultInterceptor implements Interceptor {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;
    /**
     * These are matched as prefixes, so index.htm followed by any query string still matches, but
     * other paths on the same host do not.
     */
    private static final String URL_HTTPS = "https://search.m.market.example/index.htm";
    private static final String URL_HTTP = "http://search.m.market.example/index.htm";
    private static final String CONFIG_KEY = "ab_data";
    private static final String VERSION_NEW = "new_version";
    private static final String VERSION_OLD = "old_version";
    private static final String CONFIG = "alibaba_newsearch_android_switch";
    private static final String BIZ_GROUP = "alibaba_ab_group";
    private static final String DATA_KEY = "ab_biz";

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return "search";
    }


    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        // A null uri is passed through untouched.
        if(uri == null){
            return false;
        }
        String url = uri.toString();
        if (!TextUtils.isEmpty(url) && (url.startsWith(URL_HTTP) || url.startsWith(URL_HTTPS))) {
            if(isNewVersion()){
                intent.setAction("com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity");
                // setFlags discards any flags already on the intent and leaves only NEW_TASK,
                // which Android requires when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getPackageName());
                Set<String> queryNames = uri.getQueryParameterNames();
                if(!ListUtil.isEmpty(queryNames)){
                    // The names come from a Set, so each is copied once. For ?q=a&q=b only the
                    // first value, "a", lands in the q extra.
                    for(String name:queryNames){
                        intent.putExtra(name,uri.getQueryParameter(name));
                    }
                }
                IntentPackageAdapter.startActivity(context, intent);
                // Returning true tells the caller the navigation was handled, so the original
                // route is not followed.
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean isNewVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        JSON json = SpacexServiceSupport.instance().getData(BIZ_GROUP,DATA_KEY,null);
        // A missing result or a non-object result falls through to the new screen.
        if(json == null || !(json instanceof JSONObject)){
            return true;
        }
        JSONObject config = ((JSONObject)json).getJSONObject(CONFIG);
        if(config == null){
            return true;
        }
        String bucket = config.getString(CONFIG_KEY);
        AppLog.logDebug("SearchResultInterceptor","bucket:"+bucket);
        // Any bucket except old_version selects the new screen, including null, new_version or an
        // unknown value.
        return !VERSION_OLD.equals(bucket);
    }

    @Override
    public void setConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, config});
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
