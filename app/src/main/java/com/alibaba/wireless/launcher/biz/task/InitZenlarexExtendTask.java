/*
 * Performs the full WindVane and ZenlaRex web setup during launch: monitor and WebView
 * initialisation, Orange-driven config, JS bridge plugins, service and adapter bindings, global
 * script providers, white-page tracking, V8 OOM snapshot handling and the lite config. intercept
 * keeps or overrides the parent's filter result based on LauncherRuntime.sLaunchType and a
 * process-wide first-run flag. run performs its steps in order on the calling thread; only the
 * snapshot upload is queued on TaskExecutor2. Several steps write static fields of other classes,
 * which a repeated run simply reassigns.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.export.adapter.IWVUCWebViewAdapter;
import android.taobao.windvane.export.adapter.WVAdapterManager;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.thread.StringUtil;

import com.alibaba.wireless.launcher.biz.config.DevelopTool;
import com.alibaba.wireless.twist.internal.TFDebugBridge;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AliPageHandler;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AliPayHandler;
import com.alibaba.wireless.zenlarex.interaction.DownloadListenerFactory;
import com.alibaba.wireless.zenlarex.interaction.JsAlertInteraction;
import com.alibaba.wireless.zenlarex.interaction.LongPressInteraction;
import com.alibaba.wireless.zenlarex.jsapi.AliAppHandler;
import com.alibaba.wireless.zenlarex.jsapi.AliDeviceEvaluationHandler;
import com.alibaba.wireless.windvane.jsapi.AliPerformanceHandler;
import com.alibaba.wireless.zenlarex.jsapi.AliPopViewSSRFatigueHandler;
import com.alibaba.wireless.zenlarex.jsapi.AliPullToRefreshHandler;
import com.alibaba.wireless.zenlarex.jsapi.AliUIDialog;
import com.alibaba.wireless.zenlarex.jsapi.AliWVResWarmupWVPlugin;
import com.alibaba.wireless.zenlarex.jsapi.AliWindowHandler;
import com.alibaba.wireless.zenlarex.jsapi.AliWvCameraPermissionsHandler;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageTrackService;
import com.alibaba.wireless.zenlarex.oom.OOMSnapshotConfig;
import com.alibaba.wireless.zenlarex.oom.SnapshotUploader;
import com.alibaba.wireless.zenlarex.pha.preRender.PHAWVReporter;
import com.alibaba.wireless.zenlarex.prefetch.CommonPrefetchHandler;
import com.alibaba.wireless.zenlarex.report.ClientOtReportBridge;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.alibaba.wireless.zenlarex.script.ErudaScriptProvider;
import com.alibaba.wireless.zenlarex.util.WVUserAgentHelper;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.taobao.android.job.core.task.TaskFilter;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.extension.GlobalSettings;
import com.uc.webview.export.extension.SettingKeys;

import app.webview.I18nInfoProvider;
import app.webview.PrireRexProcessor;
import app.webview.UcCoreReadyCallback;
import app.webview.WebViewConfigurator;
import app.webview.interaction.JsAlertHandler;
import app.webview.interaction.LongPressInteractionCreator;

import app.zenlarex.config.WvConfigKeys;
import app.zenlarex.config.WvConfigListener;

import web.adapter.ZenlaRexWebViewAdapter;
import webinit.WebViewInitializer;
import com.alibaba.wireless.zenlarex.interaction.DownloadListenerFactoryImpl;
import service.ServiceLocator;
import threadconfig.ThreadConfig;
import zenlarex.scripts.AppDevtoolsScriptProvider;
import zenlarex.scripts.ScreenWindowTypeScriptProvider;
import whitepage.WhitePageTrackServiceImpl;
import com.alibaba.wireless.zenlarex.lite.config.AliWVLiteConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import logging.AppLog;
import logging.TaskExecutor2;

/**
 * 初始化Windvane相关功能，比如注册jsapi等
 */
public class InitZenlarexExtendTask extends OneTimeTask {

    /**
     * Static and volatile, so all instances share one flag and threads see its latest value; it
     * starts true and only intercept clears it.
     */
    private static volatile boolean isFirstExecute = true;

    public InitZenlarexExtendTask(String id) {
        super(id);
    }

    /**
     * Launch types 0 and 4 always keep the parent's answer. For any other type only the first call
     * can change it: a true from the parent becomes false unless the type is 1, and the flag is
     * then cleared, so later calls return the parent's answer as is. Example: type 2 with the
     * parent returning true gives false on the first call and true on the next; type 1 gives true
     * both times.
     */
    @Override
    public boolean intercept(TaskFilter<String, Void> filter) {
        boolean isPass = super.intercept(filter);
        // 启动类型为0或4时直接返回父类结果
        if (LauncherRuntime.sLaunchType == 0 || LauncherRuntime.sLaunchType == 4) {
            return isPass;
        }
        // 其他启动类型，只在第一次执行时处理
        if (isFirstExecute) {
            if (isPass && LauncherRuntime.sLaunchType != 1) {
                isPass = false;
            }
            isFirstExecute = false;
        }
        return isPass;
    }

    @Override
    public void run(final Application application, HashMap<String, Object> params) {
        // Full ZenlaRex setup: monitoring, config, JS plugins, service bindings, global scripts,
        // OOM snapshot handling and white lists.
        final WebViewConfigurator webViewConfigurator = WebViewConfigurator.getInstance();
        //监控初始化
        WVMonitor.init();
        // Takes the Application from AppUtil rather than the run argument, together with the
        // configurator's initState, the app key and the version name.
        WebViewInitializer.init(AppUtil.getApplication(), webViewConfigurator.initState, AppUtil.getAppKey(), AppUtil.getVersionName());
        // 读取Orange配置信息
        TBConfigManager.getInstance().initConfig();
        // 注册orange配置
        OrangeConfig.getInstance().registerListener(WvConfigKeys.configNames, new WvConfigListener(), false);
        // The authority is the package name plus .fileProvider, so a package com.example.app gives
        // com.example.app.fileProvider.
        WVFileUtils.setAuthority(AppUtil.getPackageName() + ".fileProvider");
        TBJsApiManager.initJsApi(); // 初始化统一的JsApi插件
        //初始化时注册MtopStat插件
        MtopStatPlugin.register();
        // 注册开发者工具插件
        WVPluginManager.registerPlugin("WVDevelopTool", WVDevelopTool.class);
        //注册CommonPrefetch插件
        WVPluginManager.registerPlugin("CommonPrefetch", CommonPrefetchHandler.class);
        WVPluginManager.registerPlugin("AliPay1688", AliPayHandler.class);
        WVPluginManager.registerPlugin("AliPullToRefresh", AliPullToRefreshHandler.class);
        // AliPage is the one plugin here registered with a ready-made instance instead of a class.
        WVPluginManager.registerPlugin("AliPage", new AliPageHandler());
        //注册插件
        WVPluginManager.registerPlugin("WVReporter", PHAWVReporter.class);
        // 监控性能的插件
        WVPluginManager.registerPlugin("AliWebPerformance", AliPerformanceHandler.class);
        // 注册设备评估插件
        WVPluginManager.registerPlugin("AliDeviceEvaluation", AliDeviceEvaluationHandler.class);
        // 注册WindVane新内存保障pop疲劳度 - 注册前端JSBridge
        WVPluginManager.registerPlugin("AliSSRFatigue", AliPopViewSSRFatigueHandler.class);
        //自定义相机权限判断插件
        WVPluginManager.registerPlugin("WVCamera", AliWvCameraPermissionsHandler.class);
        WVPluginManager.registerPlugin("OTReport", ClientOtReportBridge.class);

        //注册插件，用于提供框架使用的alert窗口
        WVPluginManager.registerPlugin("WVUIDialog", AliUIDialog.class);
        WVPluginManager.registerPlugin("AliWVResWarmup", AliWVResWarmupWVPlugin.class);
        WVCoreSettings.getInstance().setCoreEventCallback2(new UcCoreReadyCallback());
        // Binds three interaction interfaces to app implementations, keyed by interface class, so
        // lookups through ServiceLocator return these objects.
        ServiceLocator.getInstance().register(JsAlertInteraction.class, new JsAlertHandler());
        ServiceLocator.getInstance().register(LongPressInteraction.Creator.class, new LongPressInteractionCreator());
        ServiceLocator.getInstance().register(DownloadListenerFactory.class, new DownloadListenerFactoryImpl());
        // 初始化线程初始化util
        if (ThreadConfig.instance == null) {
            ThreadConfig.instance = new ThreadConfig();
        }
        ThreadConfig.instance.threadUtil = new StringUtil();
        // 初始化失败错误页
        AliWebErrorViewV2.prireRexProcessor = new PrireRexProcessor();
        WVUserAgentHelper.i18nInfoProvider = new I18nInfoProvider();

        // 注册全局脚本
        AppDevtoolsScriptProvider appDevtoolsProvider = new AppDevtoolsScriptProvider();
        // AppDevtools and ScreenWindowTypeScript go into globalProviders, while ErudaScript goes
        // into the separate extraScriptProviders map; put replaces any provider already stored
        // under the same key.
        ConcurrentHashMap scriptProviders = AliWVGlobalScriptsManager.globalProviders;
        scriptProviders.put("AppDevtools", appDevtoolsProvider);
        scriptProviders.put("ScreenWindowTypeScript", new ScreenWindowTypeScriptProvider());
        ErudaScriptProvider erudaScript = new ErudaScriptProvider();
        AliWVGlobalScriptsManager.extraScriptProviders.put("ErudaScript", erudaScript);

        WVWhitePageTrackService.trackService.set(new WhitePageTrackServiceImpl());

        // UC Oom Snapshot 配置
        SnapshotUploader oomSnapshotManager = OOMSnapshotConfig.snapshotUploader;

        // Snapshot files are uploaded or deleted only while the UC setting for V8 OOM snapshot
        // dumping is on; otherwise this block leaves them alone.
        if (GlobalSettings.getBoolValue(SettingKeys.EnableV8OOMSnapshotDumping)) {
            // 按采样率决定是否上传
            float sampleRate = OOMSnapshotConfig.uploadSampleRate;
            // A rate of 1 or more always uploads, and 0 or less never does, without drawing a
            // random number. In between, the rate is the upload chance: with 0.25, upload happens
            // when nextFloat is below 0.25, about one run in four. A NaN rate fails both tests and
            // skips the upload.
            boolean sample = sampleRate >= 1.0F
                    || (sampleRate > 0.0F && OOMSnapshotConfig.random.nextFloat() < sampleRate);
            if (sample) {
                // The upload runs on TaskExecutor2, off the launching thread, on the uploader read
                // above.
                TaskExecutor2.getInstance().execute(oomSnapshotManager::upload);
            } else {
                AppLog.logInfo("AliUCOOMSnapshotManager", "initExtend: skip upload due to sample rate: " + OOMSnapshotConfig.uploadSampleRate);
                // A skipped upload also deletes the snapshots already under
                // cacheDir/u4_webview/v8_oom_snapshot, but only files whose names start with
                // oom.rawheapsnapshot.
                File cacheDir = AppUtil.getApplication().getCacheDir();
                File dirPath = new File(cacheDir, "u4_webview/" + "v8_oom_snapshot");
                if (dirPath.exists() && dirPath.isDirectory()) {
                    File[] listFiles = dirPath.listFiles();
                    // listFiles returns null when the directory can't be read, and then nothing is
                    // deleted.
                    if (listFiles != null) {
                        for (File file: listFiles) {
                            if (file.exists() && file.getName().startsWith("oom.rawheapsnapshot")) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
        WVAdapterManager.getInstance().registerAdapter(IWVUCWebViewAdapter.class, new ZenlaRexWebViewAdapter());
        // 注册开发者工具
        WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class);
        WVPluginManager.registerPlugin("WVTFDebugTool", TFDebugBridge.class);
        WVPluginManager.registerPlugin("AliWindow", AliWindowHandler.class);
        WVPluginManager.registerPlugin("AliApp", AliAppHandler.class);

        // Registers the listener for the url white list and api auth namespaces, then loads both,
        // so later config changes also reach them.
        AliWVLiteConfigManager.initConfig();
    }
}
