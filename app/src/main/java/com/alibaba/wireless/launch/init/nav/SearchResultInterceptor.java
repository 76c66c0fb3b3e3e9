/*
 * Sends search result URLs, matched as http or https prefixes, to the dynamic search result screen
 * when an A/B config selects the new version, and copies each query parameter into the intent as a
 * string extra. The config lookup defaults to the new version: missing data, a result that is not
 * a JSON object and a missing switch entry all count as new. Only an explicit old_version value
 * leaves the URL to other handlers.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.Set;

public class SearchResultInterceptor implements Interceptor {

    private static final String URL_HTTPS = "https://search.m.market.example/index.htm";
    private static final String URL_HTTP = "http://search.m.market.example/index.htm";

    /**
     * Group and key passed to SpacexServiceSupport.getData; CONFIG names the object inside the
     * returned data, and CONFIG_KEY names the version string inside that object.
     */
    private static final String BIZ_GROUP = "alibaba_ab_group";
    private static final String DATA_KEY = "ab_biz";

    private static final String CONFIG = "alibaba_newsearch_android_switch";
    private static final String CONFIG_KEY = "ab_data";

    private static final String VERSION_NEW = "new_version";
    private static final String VERSION_OLD = "old_version";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (uri == null) {
            return false;
        }

        String url = uri.toString();
        if (TextUtils.isEmpty(url) || !(url.startsWith(URL_HTTP) || url.startsWith(URL_HTTPS))) {
            return false;
        }

        if (!isNewVersion()) {
            return false;
        }

        intent.setAction("com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity");
        // setFlags replaces every flag the incoming intent had with NEW_TASK alone, and setPackage
        // limits resolution of the action to this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());

        // Each parameter name is added once with its first value; for example ?q=a&q=b&p=1 gives
        // the extras q="a" and p="1".
        Set<String> paramKeySet = uri.getQueryParameterNames();
        if (!CollectionUtil.isEmpty(paramKeySet)) {
            for (String key : paramKeySet) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }

        context.startActivity(intent);
        return true;
    }

    private boolean isNewVersion() {
        JSON data = SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY, null);
        // The instanceof test also excludes null, so the null check is covered twice; any other
        // JSON type falls through to true.
        if (data != null && data instanceof JSONObject) {
            JSONObject config = ((JSONObject) data).getJSONObject(CONFIG);
            if (config == null) {
                return true;
            }

            String version = config.getString(CONFIG_KEY);
            Log.d("SearchResultInterceptor", "bucket:" + version);
            // A missing version string is null and also counts as the new version, so only the
            // exact value old_version returns false.
            return !VERSION_OLD.equals(version);
        }
        return true;
    }

    @Override
    public String getKey() {
        return "search";
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
