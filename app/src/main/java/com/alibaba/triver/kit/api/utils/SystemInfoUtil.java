/*
 * Builds a page's system-info JSON. It fills an ExtraSystemInfo from the page's start params, its
 * App and view-spec provider, its render view, and the environment and common-ability proxies. It
 * then passes that object, with the page's activity, to SystemInfoService. Any exception during
 * the build makes the method return an empty string instead of partial JSON.
 */
package com.alibaba.triver.kit.api.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.service.SystemInfoService;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.wireless.belrevia.Dog;

public class SystemInfoUtil {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * 调用框架接口获取系统信息
     */
    public static String getSystemInfoInner(Page page) {
        try {
            SystemInfoService systemInfoService = new SystemInfoService();
            SystemInfoService.ExtraSystemInfo extraSystemInfo = SystemInfoService.ExtraSystemInfo.create();
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // The config defaults to "YES", so this is on unless configured otherwise. With no
            // RVConfigService the value compared is null, canSet is false, and the tab-bar and
            // fullscreen fields keep their defaults.
            boolean canSet = TextUtils.equals(configService != null ? configService.getConfig("ta_getDefaultHeight", "YES") : null, "YES");
            if (canSet) {
                //tabbar page: get from startParam
                Bundle startParams = page.getStartParams();
                // Start params must be non-null here. Otherwise the exception lands in the catch
                // and the result is "".
                String enableTabBar = startParams.getString("enableTabBar");
                String presetType = startParams.getString("fragmentType");
                // Either marker is enough. For example, fragmentType "subtab" without enableTabBar
                // still sets enableTabBar.
                if (TextUtils.equals(enableTabBar, "YES") || TextUtils.equals(presetType, "subtab")) {
                    extraSystemInfo.enableTabBar = true;
                }

                extraSystemInfo.fullScreen = startParams.getBoolean("fullscreen", false);
            }
            App app = page.getApp();
            if (app != null) {
                extraSystemInfo.appId = app.getAppId();
            }
            // This calls page.getApp() without the null check above, so a page with no App throws
            // here and the method returns "".
            extraSystemInfo.titleBarHeight = page.getApp().getAppContext()
                    .getViewSpecProvider().getTitleBarRawHeight();
            // The tab-bar value is a MeasureSpec, and getSize strips the mode bits to leave the
            // pixel size.
            extraSystemInfo.tabBarHeight = View.MeasureSpec.getSize(
                    page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec());

            if (page.getRender() != null && page.getRender().getView() != null) {
                // Left at its default while the page has no render view yet.
                extraSystemInfo.webViewHeight = page.getRender().getView().getHeight();
            }
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService != null) {
                extraSystemInfo.versionName = environmentService.getProductVersion();
            }
            appendProxyInfo(extraSystemInfo);
            String transparentTitleMode = page.getStartParams().getString("transparentTitle");
            // Transparent only for "auto", "always" or "custom". A missing or other value gives
            // false.
            if (!(TextUtils.equals(transparentTitleMode, "auto") || TextUtils.equals(transparentTitleMode,
                "always") || TextUtils.equals(transparentTitleMode,
                "custom"))) {
                extraSystemInfo.transparentTitle = false;
            } else {
                extraSystemInfo.transparentTitle = true;
            }
            return systemInfoService.getSystemInfo(page.getPageContext().getActivity(), extraSystemInfo)
                .toJSONString();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * When no common-ability proxy is registered, the four fields below keep their defaults.
     */
    private static void appendProxyInfo(SystemInfoService.ExtraSystemInfo extraSystemInfo) {
        RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
        if (commonAbilityProxy == null) {
            return;
        }
        extraSystemInfo.appAlias = commonAbilityProxy.getAppAlias();
        extraSystemInfo.performance = commonAbilityProxy.getDevicePerformance();
        extraSystemInfo.language = commonAbilityProxy.getLocalLanguage();
        extraSystemInfo.fontSizeSetting = commonAbilityProxy.getFontSizeSetting();
    }
}
