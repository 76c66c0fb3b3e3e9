/*
 * Holds navigation to a fixed set of page URLs until the on-demand module each one needs is
 * installed. intercept compares the URI with seven URLs in order, sending five of them to the
 * dynamic_video_tool key and two to the dynamic_live key. commonInstallAndNav then lets navigation
 * pass if that module is already loaded; otherwise it consumes the navigation and hands an
 * activity, the key and the URI to CigsawInstaller.installAndNav. getKey, setConfig, intercept and
 * commonInstallAndNav each first offer the call to $surgeonFlag and run their own body only when
 * InstrumentAPI.support rejects the given id.
 */
package com.alibaba.wireless.launcher.biz.dynamic;

import app.nav2.NavInterceptChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.application.common.ApmFacade;
import com.taobao.tao.log.TLog;

import java.util.Collections;

/**
 * 异步下载指定模块，成功后开始导航
 */
public class DynamicDownloadInterceptor implements Interceptor{

    /**
     * Static hook shared by every instance. When InstrumentAPI.support accepts it for a method's
     * id, that method returns whatever surgeon$dispatch gives for this and its arguments instead
     * of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * video create的链接，进入后会自动下载视频模块
     */

    private static final String PATH1 = "https://publishmoments.m.market.example/index.htm";
    /**
     * 挑好货首页
     */
    private static final String PATH2 = "http://pickgoods.m.market.example/public.htm";
    /**
     * 视频列表管理
     */
    private static final String PATH3 = "http://mangerVideo.m.market.example/index.html";
    /**
     * 视频上传模版
     */
    private static final String PATH4 = "https://templatelist.m.market.example/templatelist.html";
    /**
     * 商品列表管理首页
     */
    private static final String PATH5= "http://publishmanage.m.market.example/publishmanage.html";


    /**
     * Live-module URLs: both map to the dynamic_live key in intercept, while PATH1 to PATH5 all
     * map to dynamic_video_tool.
     */
    private static final String PATH_HOST_ID1 = "https://shortvideo.m.market.example/index.html";

    private static final String PATH_HOST_ID2 = "https://cybert.m.market.example/page/live.html";

    @Override
    public String getKey() {
        // Key under which the navigation framework knows this interceptor; the hook may replace it
        // under id 4.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return "dynamic_downloads";
    }

    @Override
    public void setConfig(String json) {
        // No body of its own: the JSON config is ignored unless the hook takes it under id 3.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, json});
        }
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent navOption) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, navOption});
        }
        // Checks run top to bottom and the first match decides the module key. A URI matching none
        // returns false, so navigation proceeds untouched. uri must be non-null because toString
        // is called on it.
        if (NavIntentUtil.matchUrl(uri.toString(), PATH1)) {
            //触发视频模块下载
            return commonInstallAndNav(context, uri, navOption, "dynamic_video_tool");
        } else if (NavIntentUtil.matchUrl(uri.toString(), PATH2)) {
            return commonInstallAndNav(context, uri, navOption, "dynamic_video_tool");
        } else if (NavIntentUtil.matchUrl(uri.toString(), PATH3)) {
            return commonInstallAndNav(context, uri, navOption, "dynamic_video_tool");
        } else if (NavIntentUtil.matchUrl(uri.toString(), PATH4)) {
            return commonInstallAndNav(context, uri, navOption, "dynamic_video_tool");
        } else if (NavIntentUtil.matchUrl(uri.toString(), PATH5)) {
            return commonInstallAndNav(context, uri, navOption, "dynamic_video_tool");
        } else if (NavIntentUtil.matchUrl(uri.toString(), PATH_HOST_ID1)) {
            //直播首页
            return commonInstallAndNav(context, uri, navOption, "dynamic_live");
        } else if (NavIntentUtil.matchUrl(uri.toString(), PATH_HOST_ID2)) {
            //直播间
            return commonInstallAndNav(context, uri, navOption, "dynamic_live");
        }
        return false;
    }

    /**
     * 触发模块下载和导航
     * @param context can be null
     * @return true if intercepted
     */
    private boolean commonInstallAndNav(Context context, Uri uri, Intent navOption, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, context, uri, navOption, key});
        }
        final CigsawInstaller cigsawInstaller = CigsawInstaller.INSTANCE;
        final boolean moduleLoaded = cigsawInstaller.moduleLoaded(key);
        // Module already loaded: return false so the normal navigation continues and no install is
        // started.
        if (moduleLoaded) {
            return false;
        }

        // Prefer the passed context when it is an Activity; otherwise fall back to the current top
        // activity, which may also be null.
        Activity activity = ApmFacade.getTopActivity();
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }
        // Without an activity no install can start. The user gets a short retry-later toast, and
        // true is still returned, which drops this navigation rather than letting it go on to a
        // page whose module is not loaded.
        if (activity == null) {
            TLog.loge("dynamic feature", "DynamicDownloadInterceptor", "activity is null");
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "功能加载中，请稍后重试...", false);
            return true;
        }
        // The URI is passed along so installAndNav can carry out the navigation this method
        // swallows by returning true.
        cigsawInstaller.installAndNav(
                activity, Collections.singletonList(key), uri);
        return true;
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // Final, so every subclass delegates the decision to NavInterceptChecker together with
        // this interceptor.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
