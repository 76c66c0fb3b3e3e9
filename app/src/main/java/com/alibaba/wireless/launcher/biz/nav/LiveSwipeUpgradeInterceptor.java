/*
 * Redirects live-room, video-feed and factory-feed web URLs to native screens, which start only
 * after the dynamic_live feature module is handled by CigsawInstaller. Each branch puts URL-parsed
 * params into the incoming intent and sets a native action, this app's package and NEW_TASK. It
 * then passes the intent to startIntentAfterLiveLoad, which installs the module and starts the
 * intent. Helper-stream playview links and unmatched URLs return false.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.application.common.ApmFacade;
import com.taobao.tao.log.TLog;

import com.alibaba.wireless.live.EvoLiveManager;

import java.util.Collections;

/**
 * 直播沉浸式升级
 **/
public class LiveSwipeUpgradeInterceptor implements Interceptor {

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String url = uri.toString();
        //直播与Assistlive
        if (url.contains("pages.shop.example/cms/mobile/live.html") || url.contains("stream.shop.example/page/playview.html")) {//直播
            // The params go into the intent before the helper-stream check, so a declined helper
            // link still leaves the intent carrying them.
            NavIntentUtil.putParams(intent, NavIntentUtil.parseParams(uri.toString()));

            // The helper-stream playview address also contains
            // stream.shop.example/page/playview.html, so it reaches this branch and is turned away
            // here.
            if (url.contains("http://helper-stream.shop.example/page/playview.html")) {//assistlive继续使用老的
                return false;
            }
            intent.setAction("android.intent.action.alibaba.live.new");
            intent.setPackage(context.getPackageName());
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            // Without reuseType=top, SINGLE_TOP plus CLEAR_TOP bring an existing live screen in
            // the task forward instead of stacking another; with it, neither flag is added.
            if (!"top".equals(uri.getQueryParameter("reuseType"))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            startIntentAfterLiveLoad(context, intent);
            return true;
        } else  if (url.contains("https://videofeed.shop.example/index.html")) {
            //直播小视频列表页面
            NavIntentUtil.putParams(intent, NavIntentUtil.parseParams(uri.toString()));
            //动态特性预加载
            intent.setAction("com.alibaba.wireless.action.video.good.unified");
            intent.putExtra("videoId", getVideoId(uri));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startIntentAfterLiveLoad(context, intent);
            return true;
        } else if(url.contains("https://factoryfeed.shop.example/index.html")) {
            //产品沉浸式列表页面
            NavIntentUtil.putParams(intent, NavIntentUtil.parseParams(uri.toString()));
            //动态特性预加载
            if (EvoLiveManager.hitUnifiedContainer()) {
                // EvoLiveManager.hitUnifiedContainer decides between the unified action and the
                // older product action.
                intent.setAction("com.alibaba.wireless.action.mro.good.unified");
            } else {
                //老的产品沉浸式入口
                intent.setAction("com.alibaba.wireless.action.mro.good");
            }

            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntentAfterLiveLoad(context, intent);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Takes the last "/" segment of initPlayUrl and keeps the text before its first dot, e.g.
     * "a/b/8812.mp4" gives "8812"; a missing or empty initPlayUrl gives "".
     */
    private String getVideoId(Uri uri) {
        String initPlayUrl = uri.getQueryParameter("initPlayUrl");
        if (TextUtils.isEmpty(initPlayUrl)) {
            return "";
        } else {
            String[] split = initPlayUrl.split("/");
            return split[split.length - 1].split("\\.")[0];
        }
    }

    @Override
    public String getKey() {
        return "live_swipe_upgrade";
    }

    /**
     * An Activity passed as context takes precedence over ApmFacade's top activity. With neither,
     * it logs, shows a short "feature loading, please retry" toast and starts nothing, while
     * intercept still returns true.
     */
    private void startIntentAfterLiveLoad(Context context, Intent intent) {
        Activity topActivity = ApmFacade.getTopActivity();
        if (context != null && context instanceof Activity) {
            topActivity = (Activity) context;
        }
        if (topActivity == null) {
            TLog.loge("dynamic feature", "DynamicDownloadInterceptor", "activity is null");
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "功能加载中，请稍后重试...", false);
            return;
        }
        CigsawInstaller.INSTANCE.installAndIntent(
                topActivity,
                Collections.singletonList("dynamic_live"),
                intent
        );
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
