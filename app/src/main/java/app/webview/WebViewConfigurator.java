/*
 * Prepares the web container for the process. initZenlaRex is static: it fills a WVAppParams from
 * app and device info, stores it in WVAppParamsManager and GlobalConfig, and chooses the UC core
 * download URL. It does that work only while no params are set, so later calls change nothing. It
 * does not create the singleton instance, which is only made through getInstance.
 */
package app.webview;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.UCHASettings;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVAppParamsManager;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.util.PhoneInfo;

import com.alibaba.wireless.cbukmmcommon.log.commonBizLog.WebLogStable;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uc.UCSoSettings;

import app.pelsanix.WebLogProxy;
import com.alibaba.wireless.zenlarex.monitor.EmptyWebLog;
import com.alibaba.wireless.zenlarex.monitor.KmmWebLog;
import logging.AppLog;
import logging.CpuArch;
import logging.GlobalFlags;
import processinfo.ProcessInfoProvider;

/**
 * Holds the process-wide ZenlaRex setup. The instance is created lazily, and its constructor picks
 * the web log delegate.
 */
public final class WebViewConfigurator {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile WebViewConfigurator instance;
    /**
     * Handed to the params unchanged as ucsdkappkeySec.
     */
    public static final String[] appKeys = {"F2y5uE89vGbzNZEN3ljugNmQs0MARwDimeeT4lrLqu+akpKvnMtaReX26t+S/cy1/bCJt64wiYcrEgmBL35QiJ=="};
    public int initState = 0;

    public WebViewConfigurator() {
        // Accessing WebLogStable fails when the cbu_kmm_common module is not present
        try {
            WebLogStable webLogStable = WebLogStable.INSTANCE;
            KmmWebLog delegate = new KmmWebLog();
            WebLogProxy.getInstance().delegate = delegate;
        } catch (Throwable th) {
            WebLogProxy.getInstance().delegate = new EmptyWebLog();
            AppLog.errorText("zenlarex", "not implementation cbu_kmm_common module!");
        }
    }

    public static WebViewConfigurator getInstance() {
        if (instance == null) {
            synchronized (WebViewConfigurator.class) {
                if (instance == null) {
                    instance = new WebViewConfigurator();
                }
            }
        }
        return instance;
    }

    public static void initZenlaRex() {
        // Both checks must find no params, so a second call, or params set elsewhere first, leaves
        // everything unchanged.
        if (!WVAppParamsManager.getInstance().isParamsSet() && WVAppParamsManager.getInstance().getParams() == null) {
            ProcessInfoProvider.init();
            WVAppParams wVAppParams = new WVAppParams();
            wVAppParams.imei = PhoneInfo.getImei(AppUtil.getApplication());
            wVAppParams.imsi = PhoneInfo.getImsi(AppUtil.getApplication());
            wVAppParams.appKey = AppUtil.getAppKey();
            wVAppParams.ttid = AppUtil.getTTID();
            wVAppParams.appTag = "1688";
            wVAppParams.appVersion = AppUtil.getVersionName();
            wVAppParams.ucsdkappkeySec = appKeys;
            wVAppParams.open4GDownload = true;
            wVAppParams.open5GDownload = true;
            // The UCHA settings are attached to the params before the params are stored in the
            // manager.
            UCHASettings uCHASettings = new UCHASettings();
            uCHASettings.appid = "YOUR_UCHA_APP_ID";
            uCHASettings.appSecret = "YOUR_UCHA_APP_SECRET";
            wVAppParams.ucHASettings = uCHASettings;
            WVAppParamsManager.getInstance().setParams(wVAppParams);
            // The application context is assigned to GlobalConfig before initParams receives the
            // same params object that was stored in the manager.
            GlobalConfig.context = AppUtil.getApplication();
            GlobalConfig.getInstance().initParams(wVAppParams);
            // The core URL depends on CPU scope and build type: "32" or "64" picks the matching
            // URL, and its debug variant when the build is debuggable. For example, a debuggable
            // 64 scope gets UC_CORE_URL_DEBUG_64. Any other scope leaves ucCoreUrl as it was.
            if ("32".equals(CpuArch.getScope())) {
                if (GlobalFlags.isDebuggable()) {
                    WVCommonConfig.commonConfig.ucCoreUrl = UCSoSettings.getInstance().UC_CORE_URL_DEBUG_32;
                } else {
                    WVCommonConfig.commonConfig.ucCoreUrl = UCSoSettings.getInstance().UC_CORE_URL_32;
                }
            } else if ("64".equals(CpuArch.getScope())) {
                if (GlobalFlags.isDebuggable()) {
                    WVCommonConfig.commonConfig.ucCoreUrl = UCSoSettings.getInstance().UC_CORE_URL_DEBUG_64;
                } else {
                    WVCommonConfig.commonConfig.ucCoreUrl = UCSoSettings.getInstance().UC_CORE_URL_64;
                }
            }
        }
    }
}
