/*
 * Determines the host platform name once and caches it. It prefers the bound app's AppInfoModel
 * origin, as converted by RVEnvironmentService, and falls back to the service's default. Until the
 * tools manager, a bound app and the environment service are all available, getPlatform returns ""
 * without caching, so later calls retry. isInWallet separately inspects the process package name.
 */
package com.alibaba.ariver.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.wireless.belrevia.Dog;

public class RVToolsPlatformUtil {

    /**
     * Empty means not yet resolved; once non-empty, it is returned without consulting any service.
     */
    private static String sPlatform = "";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsPlatformUtil() {}

    public static String getPlatform() {
        if (!TextUtils.isEmpty(sPlatform)) {
            return sPlatform;
        }

        final RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager == null) {
            return "";
        }

        // No app bound yet: return "" so the next call retries.
        final App bindApp = rvToolsManager.getBindApp();
        if (bindApp == null) {
            return "";
        }
        final AppModel appModel = bindApp.getData(AppModel.class);

        final RVEnvironmentService rvEnv = RVProxy.get(RVEnvironmentService.class);
        if (rvEnv == null) {
            return "";
        }

        if (appModel != null && appModel.getAppInfoModel() != null) {
            sPlatform = rvEnv.convertPlatform(appModel.getAppInfoModel().getOrigin());
        }
        // Covers a missing app model, a missing info model and an origin that converts to empty or
        // null.
        if (TextUtils.isEmpty(sPlatform)) {
            sPlatform = rvEnv.defaultPlatform();
        }
        // If defaultPlatform returns null the caller still gets "", and the null cache makes the
        // next call resolve again.
        return (sPlatform != null) ? sPlatform : "";
    }

    public static boolean isInWallet() {
        // Starts true, so a null context, or an exception while reading the package name, leaves
        // the result true.
        boolean isInWallet = true;
        Context context = ProcessUtils.getContext();
        if (context != null) {
            try {
                String pkgName = context.getPackageName();
                if (pkgName != null && pkgName.contains("AlipayGphone")) {
                    isInWallet = true;
                } else {
                    isInWallet = false;
                }
            } catch (Exception e) {
                RVLogger.e("RVToolsPlatformUtil", e);
            }
        }
        return isInWallet;
    }

}
