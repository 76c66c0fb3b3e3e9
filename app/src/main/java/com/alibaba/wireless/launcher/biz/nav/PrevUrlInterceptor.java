/*
 * Stamps each outgoing navigation intent with where it came from, and never consumes the
 * navigation. intercept reads the previous page's URL from the caller's intent, adds a class name
 * for the current screen, and records the target URI as jump_url so the next hop can read it back.
 * Each method first offers its call to the static $surgeonFlag hook under its own index. The local
 * body runs only when the hook does not support that index.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.taobao.application.common.a_2;

import app.nav2.NavInterceptChecker;

public class PrevUrlInterceptor implements Interceptor {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;
    /**
     * These are extra keys written onto the outgoing intent. JUMP_URL is also read back from the
     * caller's intent, which chains one hop to the next.
     */
    private static final String PREV_URL = "prev_url";
    private static final String PREV_CONTEXT = "prev_context";
    private static final String JUMP_URL = "jump_url";

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "prev_url_interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }

        // Prefer jump_url, which this method put on the intent that opened the current page. Fall
        // back to a plain "URL" extra when jump_url is absent or empty.
        String prevUrl = getUrl(context, JUMP_URL);
        if(TextUtils.isEmpty(prevUrl)){
            prevUrl = getUrl(context, "URL");
        }
        if (!TextUtils.isEmpty(prevUrl)) {
            intent.putExtra(PREV_URL, prevUrl);
        }
        String prevContext = getTopActivityName(context);
        if (!TextUtils.isEmpty(prevContext)) {
            intent.putExtra(PREV_CONTEXT, prevContext);
        }
        // next prev 的上下文
        intent.putExtra(JUMP_URL, uri.toString());
        // Returning false lets navigation go on with the enriched intent.
        return false;
    }

    private String getUrl(Context context, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, context, key});
        }
        // An Activity context with an intent answers directly. Otherwise the intent of a_2.f() is
        // used, and "" is returned when either is null.
        if (context instanceof Activity && (((Activity) context).getIntent() != null)) {
            Activity activity = (Activity) context;
            return activity.getIntent().getStringExtra(key);
        }
        if (a_2.f() == null || a_2.f().getIntent() == null) {
            return "";
        }
        return a_2.f().getIntent().getStringExtra(key);
    }

    private String getTopActivityName(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // When a_2.f() gives no component name, the context's own class is used. The result is ""
        // only when context is also null, and then no PREV_CONTEXT extra is added.
        if (a_2.f() != null && a_2.f().getComponentName() != null) {
            return a_2.f().getComponentName().getClassName();
        } else if (context != null) {
            return context.getClass().getName();
        }
        return "";
    }


    @Override
    public void setConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        // Without the hook, the config value is ignored.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, config});
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
