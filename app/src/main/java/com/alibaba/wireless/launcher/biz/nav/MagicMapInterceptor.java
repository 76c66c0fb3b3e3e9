/*
 * Opens grid-map URLs in a native screen from the dynamic_magic_map feature module. intercept puts
 * URL-parsed params into the incoming intent and sets the action and package. It adds reuse flags
 * when the contentUrl parameter names one of two specific wh_pid values. It starts the intent
 * directly once the module is loaded and otherwise through CigsawInstaller's install-and-start.
 * Every matching URL is consumed.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.taobao.application.common.ApmFacade;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Set;

public class MagicMapInterceptor implements Interceptor {

    /**
     * 九宫图地址
     */
    private static final String MAGIC_MAP_BASE_URL = "https://gridmap.shop.example/index.html";

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String url = uri.toString();
        if (url.contains(MAGIC_MAP_BASE_URL)) {
            // 处理九宫图链接
            NavIntentUtil.putParams(intent, NavIntentUtil.parseParams(uri.toString()));
            intent.setAction("com.alibaba.wireless.magicmap.DemoActivity");
            intent.setPackage(context.getPackageName());

            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // contentUrl is URL-decoded before wh_pid is read, so a pid inside an encoded nested
            // URL is found, e.g. "...%3Fwh_pid%3D2943932" yields "2943932".
            if (queryParameterNames.contains("contentUrl")) {
                String contentUrl = uri.getQueryParameter("contentUrl");
                String s = URLDecoder.decode(contentUrl);
                String whpid = WVUrlUtil.getParamVal(s, "wh_pid");
                // 指定页面复用已有实例
                if ("2943932".equals(whpid) || "2772775".equals(whpid)) {
                    // For these two pids, CLEAR_TOP with SINGLE_TOP brings an existing instance
                    // forward instead of stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }

            // isActivity is used again below to choose the install context: the passed Activity if
            // there is one, otherwise ApmFacade's top activity.
            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            CigsawInstaller cigsawInstaller = CigsawInstaller.INSTANCE;
            // A direct start is used only when the module is already loaded; otherwise
            // installAndIntent installs it first and then starts the same intent.
            if (cigsawInstaller.moduleLoaded("dynamic_magic_map")) {
                IntentPackageAdapter.startActivity(context, intent);
            } else {
                cigsawInstaller.installAndIntent(
                        isActivity ? context : ApmFacade.getTopActivity(),
                        Collections.singletonList("dynamic_magic_map"),
                        intent
                );
            }
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "magic_map";
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
