/*
 * Turns links under one fixed prefix into launches of in-app Activities, looked up by page name in
 * a static registry. Callers first register name-to-action pairs with registerActivity. When a
 * link matches, handleUrl reads the page name after the prefix, copies the link's query parameters
 * into the incoming intent's extras and starts a new intent with the registered action. The
 * Activity from a_2.f() is used if there is one, otherwise the given Context. Every matching link
 * is consumed, even when no action is registered or nothing can start it.
 */
package com.alibaba.wireless.cbumessage.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.application.common.a_2;

import app.nav2.NavInterceptChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CBUMessageInterceptor implements Interceptor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Prefix checked with startsWith. It has no trailing slash, so the page name begins one
     * character after it.
     */
    private List<String> mUrl = new ArrayList<>();

    public CBUMessageInterceptor() {
        mUrl.add("http://newchat.m.market.example/synergia");
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, context, uri, intent});
        }else{
            boolean handleUrl = handleUrl(context, uri, intent);
            return handleUrl;
        }
    }

    /**
     * Returns false only for links outside the prefix or with an empty string form. Every other
     * case returns true after launching or showing a toast.
     */
    private boolean handleUrl(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            return (boolean) surgeon.surgeon$dispatch("4", new Object[]{this, context, uri, intent});
        }else{
            if (isWWCardUrl(uri)) {
                String url = uri.toString();
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // 41 为 "http://newchat.m.market.example/synergia/" 的长度，其后为页面名
                String activityName;
                // Math.min keeps substring in bounds for a link exactly as long as the prefix,
                // which gives an empty name.
                int nameStart = Math.min(41, url.length());
                if (url.contains("?")) {
                    // For …/synergia/chat?a=1 the name is "chat". For …/synergia?a=1 the '?' sits
                    // before index 41, so Math.max gives an empty name instead of an invalid
                    // range.
                    activityName = url.substring(nameStart, Math.max(nameStart, url.indexOf("?")));
                } else {
                    activityName = url.substring(nameStart);
                }
                // A name that was never registered gives null, and the else branch shows the
                // initializing toast.
                String activityAction = mActivityMap.get(activityName);
                if (!TextUtils.isEmpty(activityAction) && intent != null) {
                    // Copies the query into the caller's intent, so the extras copied below
                    // include the link's parameters.
                    NavIntentUtil.putQueryParams(intent, uri.getQuery());
                    Intent authIntent = new Intent();
                    // Restricting the intent to the app's own package keeps the action from
                    // resolving to another app's Activity.
                    authIntent.setPackage(AppUtil.getPackageName());
                    authIntent.setAction(activityAction);
                    if (intent.getExtras() != null) {
                        authIntent.putExtras(intent.getExtras());
                    }
                    Activity topActivity = a_2.f();
                    if (topActivity != null) {
                        IntentPackageAdapter.startActivity(topActivity, authIntent);
                    } else if (context != null) {
                        // A non-Activity Context needs FLAG_ACTIVITY_NEW_TASK to start an
                        // Activity.
                        authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentPackageAdapter.startActivity(context, authIntent);
                    } else {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "页面跳转失败，请稍后重试", false);
                    }
                } else {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "正在初始化", false);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean isWWCardUrl(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            return (boolean) surgeon.surgeon$dispatch("5", new Object[]{this, uri});
        }else{
            for (String url : mUrl) {
                if (uri.toString().startsWith(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Static, so registrations are shared by all instances and persist for the life of the
     * process.
     */
    private static Map<String, String> mActivityMap = new ArrayMap<>();

    /**
     * A second registration under the same name replaces the earlier action.
     */
    public static void registerActivity(String name, String action) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{name, action});
        }else{
            mActivityMap.put(name, action);
        }
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static String getActivityAction(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (String) surgeon.surgeon$dispatch("2", new Object[]{name});
        }else{
            return mActivityMap.get(name);
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public void setConfig(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            surgeon.surgeon$dispatch("6", new Object[]{this, s});
        }
    }

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }else{
            return "ww_sgu_interceptor";
        }
    }
}
