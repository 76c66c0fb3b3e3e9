/*
 * Reroutes trade URLs to a trade2 host behind an A/B switch. intercept requires both isTradeUrl
 * and userTrade2. isTradeUrl checks two host prefixes on a stripped form of the URL, and
 * userTrade2 reads the switch. When both pass, convertToTrade2 swaps the prefix and the rewritten
 * URL is navigated afresh, returning true so the original navigation stops. Unlike the search
 * switch, userTrade2 defaults to off when its config or ab_data is missing. Each method first
 * defers to the $surgeonFlag hook when the hook supports that method's index.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.UrlTemplate;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import app.nav2.NavInterceptChecker;
import app.nav2.NavRouter;

import logging.GlobalFlags;

public class TradeInterceptor implements Interceptor {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;

    private static final String HOST_1 = "trade.m.market.example/";
    private static final String HOST_2 = "h5.m.market.example/trade/";
    public static final String TAG = "TradeInterceptor";

    private static final String HOST_TRADE2 = "trade2.m.market.example/";

    /**
     * 将旧的host替换成新的Host
     */
    private String convertToTrade2(String rawUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, rawUrl});
        }
        // The prefix is matched on the stripped form, but the replacement is applied to the raw
        // URL. Whatever UrlTemplate removed from the stripped form stays as it was in the result.
        String url = UrlTemplate.stripQueryAndTrailingSlash(rawUrl);
        url = UrlTemplate.stripScheme(url);

        if(url.startsWith(HOST_1)) {
            // String.replace swaps every occurrence of the host, not only the leading one. The
            // stripped string is then located inside rawUrl and replaced as a whole.
            String trade2Url = url.replace(HOST_1, HOST_TRADE2);
            return rawUrl.replace(url, trade2Url);
        } else if(url.startsWith(HOST_2)) {
            String trade2Url = url.replace(HOST_2, HOST_TRADE2);
            return rawUrl.replace(url, trade2Url);
        } else {
            // A URL that matches neither host comes back unchanged.
            return rawUrl;
        }
    }

    /**
     * 是不是穿过来的是否是trade的url
     */
    private boolean isTradeUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, url});
        }
        // The same stripping as convertToTrade2 keeps both methods in agreement about which URLs
        // count as trade URLs.
        String cleanUrl = UrlTemplate.stripQueryAndTrailingSlash(url);
        cleanUrl = UrlTemplate.stripScheme(cleanUrl);

        if(cleanUrl.startsWith(HOST_1) || cleanUrl.startsWith(HOST_2)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean userTrade2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        JSON json = SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_biz");
        // A missing result or a non-object result keeps the old trade flow.
        if(json == null || !(json instanceof JSONObject)){
            return false;
        }
        JSONObject jsonObject = ((JSONObject)json).getJSONObject("alibaba_trade2_switch_android");
        String abData = null;

        // The raw config and ab_data are logged only in debuggable builds.
        if(GlobalFlags.isDebuggable()) {
            Log.e(TAG, "AB Config:" + jsonObject);
        }


        if(jsonObject != null) {
            abData = jsonObject.getString("ab_data");
        }

        if(GlobalFlags.isDebuggable()) {
            b_2.h("AB data:", abData, TAG);
        }

        // Trade2 is on only for a non-empty ab_data other than old_version. For example,
        // "new_version" gives true, while "" or null gives false.
        if (TextUtils.isEmpty(abData)) {
            return false;
        } else {
            return !"old_version".equals(abData);
        }
    }

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "trade_interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        String url = uri.toString();
        if(isTradeUrl(url) && userTrade2()) {
            url = convertToTrade2(url);
            // Only the rewritten URI is routed, so the incoming intent and its extras are not
            // used.
            NavRouter.create(null).navigate(Uri.parse(url));
            return true;
        }

        return false;
    }

    @Override
    public void setConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, config});
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
