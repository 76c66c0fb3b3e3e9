/*
 * Claims two kinds of navigation URI. URIs matching PAY_URL start a payment as PayFilter does,
 * reading query parameters instead of extras. URIs matching PAY_SETTING_URL become a pay-settings
 * intent inside this app. intercept returns true for either and false otherwise. Every method
 * except shouldIntercept first offers the call to the hotfix hook under its own key, "1" to "6".
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import app.nav2.NavInterceptChecker;
import app.brivitra.PayHelper;

public class PayInterceptor implements Interceptor {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;
    private static final String PAY_URL = "http://pay.m.market.example/index.htm";
    private static final String PAY_SETTING_URL = "http://paySet.market.example/index.htm";

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "pay_interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        // The pay check runs first, so a URI matching both patterns is treated as a payment.
        if (isPayUri(uri)) {
            String params = uri.getQueryParameter("orderid");
            // Same mapping as PayFilter: only biztype "trade" gives "pay".
            String type = "trade".equals(uri.getQueryParameter("biztype")) ? "pay" : "confirm_goods";
            String returnUrl = uri.getQueryParameter("returnUrl");
            String sucessUrl = uri.getQueryParameter("sucessUrl");
            String failUrl = uri.getQueryParameter("failUrl");
            // getQueryParameter has already decoded the values once, and URLDecoder below decodes
            // them again, so "%2520" ends up as a space.
            if(sucessUrl == null){
                sucessUrl = returnUrl;
            }
            if(failUrl != null){
                returnUrl = failUrl;
            }
            try {
                if (sucessUrl != null) {
                    sucessUrl = URLDecoder.decode(sucessUrl, "utf-8");
                }
                if (returnUrl != null) {
                    returnUrl = URLDecoder.decode(returnUrl, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            synchronized (PayHelper.class){
                if (context != null && context instanceof Activity){
                    PayHelper.BriviTraListener listener = new PayHelper.BriviTraListener(sucessUrl, returnUrl);
                    PayManager.getInstance().payOrder(context, params, type, listener);
                }
            }

            // Reported as handled even when the context is not an Activity and no payment was
            // started.
            return true;
        }
        if (isPaySettingUri(uri)) {
            navToPaySetting(context, uri, intent);
            return true;
        }
        return false;
    }

    private boolean isPayUri(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, uri});
        }
        return NavIntentUtil.matchUrl(uri.toString(), PAY_URL);
    }

    private boolean isPaySettingUri(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, uri});
        }
        return NavIntentUtil.matchUrl(uri.toString(), PAY_SETTING_URL);
    }

    private void navToPaySetting(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, uri, intent});
            return;
        }
        // setFlags replaces every existing flag with NEW_TASK, which a non-Activity context needs
        // to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.alibaba.action.paysetting");
        // Limits resolution of the custom action to this app's own package.
        intent.setPackage(AppUtil.getApplication().getPackageName());

        JSONObject params = new JSONObject();
        Set<String> keys = uri.getQueryParameterNames();
        // A repeated key keeps only its first value, since getQueryParameter returns the first,
        // and null values are skipped.
        for(String key:keys){
            String value = uri.getQueryParameter(key);
            if(value != null){
                params.put(key,value);
            }
        }

        intent.putExtra("params",params);
        IntentPackageAdapter.startActivity(context, intent);
    }

    @Override
    public void setConfig(String config) {
        // The configuration is ignored unless the hook handles it.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, config});
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
