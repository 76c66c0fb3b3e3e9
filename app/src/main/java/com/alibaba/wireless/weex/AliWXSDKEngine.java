/*
 * Sets up the Weex runtime for the app and registers the native modules, components and JS
 * services that Weex pages can call. `initSDKEngine` is the single entry point: it adds
 * environment options, then calls `initFramework`, `registerModulesAndComponents`, WindVane plugin
 * setup, the rax service, BindingX, WeexEnhance and the nested components, in that order.
 * `initFramework` builds the adapter configs, starts `AliWeex` and `WXSDKEngine`, and installs a
 * crash listener held in a static field. `setCurCrashUrl` and the crash reporter callback both
 * write the current page URL into that listener.
 */
package com.alibaba.wireless.weex;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.WXCrashReportListener;
import com.alibaba.aliweex.adapter.adapter.PhenixBasedDrawableLoader;
import com.alibaba.aliweex.adapter.adapter.WXAPMGeneratorAdapter;
import com.alibaba.aliweex.adapter.adapter.WXWebSocketProvider;
import com.alibaba.aliweex.adapter.component.AliWXEmbed;
import com.alibaba.aliweex.adapter.component.AliWXImage;
import com.alibaba.aliweex.adapter.component.WXCountDown;
import com.alibaba.aliweex.adapter.component.WXExtA;
import com.alibaba.aliweex.adapter.component.WXLatestVisitView;
import com.alibaba.aliweex.adapter.component.WXMarquee;
import com.alibaba.aliweex.adapter.component.WXMask;
import com.alibaba.aliweex.adapter.component.WXParallax;
import com.alibaba.aliweex.adapter.component.WXTabHeader;
import com.alibaba.aliweex.adapter.component.WXTabbar;
import com.alibaba.aliweex.adapter.component.WXWVWeb;
import com.alibaba.aliweex.adapter.module.AliWXNavigatorModule;
import com.alibaba.aliweex.adapter.module.GeolocationModule;
import com.alibaba.aliweex.adapter.module.WXAliPayModule;
import com.alibaba.aliweex.adapter.module.WXCalendarModule;
import com.alibaba.aliweex.adapter.module.WXCookieModule;
import com.alibaba.aliweex.adapter.module.WXDeviceModule;
import com.alibaba.aliweex.adapter.module.WXEventModule;
import com.alibaba.aliweex.adapter.module.WXFestivalModule;
import com.alibaba.aliweex.adapter.module.WXLocationModule;
import com.alibaba.aliweex.adapter.module.WXNavigationBarModule;
import com.alibaba.aliweex.adapter.module.WXPageInfoModule;
import com.alibaba.aliweex.adapter.module.WXScreenModule;
import com.alibaba.aliweex.adapter.module.WXShareModule;
import com.alibaba.aliweex.adapter.module.WXUserModule;
import com.alibaba.aliweex.adapter.module.WXUserTrackModule;
import com.alibaba.aliweex.adapter.module.audio.WXAudioModule;
import com.alibaba.aliweex.adapter.module.blur.WXBlurEXModule;
import com.alibaba.aliweex.adapter.module.broadcast.WXBroadcastModule;
import com.alibaba.aliweex.adapter.module.net.WXConnectionModule;
import com.alibaba.aliweex.plugin.SimpleAudioPlayer;
import com.alibaba.android.WeexEnhance;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.android.prefetchx.core.file.WXFilePrefetchModule;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.adpter.AliImage;
import com.alibaba.wireless.weex.adpter.AliShareModuleAdapter;
import com.alibaba.wireless.weex.adpter.AliWXEventModuleAdapter;
import com.alibaba.wireless.weex.adpter.AliWXHttpAdapter;
import com.alibaba.wireless.weex.adpter.AliWXImgLoaderAdapter;
import com.alibaba.wireless.weex.adpter.AliWXNavBarAdapter;
import com.alibaba.wireless.weex.adpter.AliWXPageInfoModule;
import com.alibaba.wireless.weex.adpter.AliWXUserModuleAdapter;
import com.alibaba.wireless.weex.adpter.AliWXUserTrackAdapter;
import com.alibaba.wireless.weex.jsbundle.jsservice.JssInit;
import com.alibaba.wireless.weex.module.AliExtendsModule;
import com.alibaba.wireless.weex.module.AliMonitorModule;
import com.alibaba.wireless.weex.module.AliPrefetchModule;
import com.alibaba.wireless.weex.module.AliWXLocationModule;
import com.alibaba.wireless.weex.module.AliWXModalUIModule;
import com.alibaba.wireless.weex.module.AliWXUtilsModule;
import com.alibaba.wireless.weex.module.AliWXZenlaRexModule;
import com.alibaba.wireless.weex.module.stream.AliStreamModule;
import com.alibaba.wireless.weex.module.stream.AliWXMtopModule;
import com.alibaba.wireless.weex.ui.component.AliPromotionCountDown;
import com.alibaba.wireless.weex.ui.component.AliTransparentWeb;
import com.alibaba.wireless.weex.ui.component.AliWXA;
import com.alibaba.wireless.weex.ui.component.AliWXCell;
import com.alibaba.wireless.weex.ui.component.AliWXCountDown;
import com.alibaba.wireless.weex.ui.component.AliWXIconFont;
import com.alibaba.wireless.weex.ui.component.AliWXImageTabBar;
import com.alibaba.wireless.weex.ui.component.AliWXProgressBar;
import com.alibaba.wireless.weex.ui.component.AliWXSticky;
import com.alibaba.wireless.weex.ui.component.AliWXSwitch;
import com.alibaba.wireless.weex.ui.component.AliWXTabBar;
import com.alibaba.wireless.weex.ui.component.AliWXTopBar;
import com.alibaba.wireless.weex.ui.component.list.AliWXListComponent;
import com.alibaba.wireless.weex.ui.component.nested.WXNestedChild;
import com.alibaba.wireless.weex.ui.component.nested.WXNestedHeader;
import com.alibaba.wireless.weex.ui.component.nested.WXNestedParent;
import com.alibaba.wireless.weex.ui.component.video.TBLiveWeexVideoComponent;
import com.alibaba.wireless.zenlarex.jsapi.AliMtopWVPlugin;
import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.ICrashInfoReporter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.richtext.WXRichText;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;

/**
 * Holds only static members; it is used as a namespace for startup and inherits the static
 * register methods from WXSDKEngine.
 */
public class AliWXSDKEngine extends WXSDKEngine {

    private static final String TAG = "weex." + "TBWXSDKEngine";

    /**
     * Built from the SDK version constant, so the cache key used to look up the framework script
     * changes whenever that constant changes.
     */
    public static String FRAMEWORK_JS_URL = "http://h5.m.taobao.com/app/weex/"
                                            + WXEnvironment.WXSDK_VERSION + "/weex.js";

    public static String RAX_FRAMEWORK_JS_URL = "http://h5.m.taobao.com/app/rax/rax.js";

    /**
     * Stays null until `initFramework` reaches the crash-reporter block, so both URL setters check
     * for null first.
     */
    private static WXCrashReportListener mWXCrashReportListener;

    /**
     * Must be assigned before `initSDKEngine` runs to affect the `appName` option; changing it
     * later has no effect on that option.
     */
    public static String customUAAppName;

    /**
     * Runs the steps in a fixed order: options first, so they are set before `initFramework` calls
     * `WXSDKEngine.initialize`, and registrations after the engine is initialized.
     */
    public static void initSDKEngine() {

        WXLogUtils.d("[AliWXSDKEngine] initSDKEngine");

        // app name, defaults to 1688
        if (!TextUtils.isEmpty(customUAAppName) && !"null".equals(customUAAppName)) {
            WXEnvironment.addCustomOptions("appName", customUAAppName);
        } else {
            WXEnvironment.addCustomOptions("appName", "1688");
        }

        WXSDKEngine.addCustomOptions("appGroup", "AliApp");

        WXSDKEngine.addCustomOptions("AliWeexVersion", "0.0.9.81");

        WXSDKEngine.addCustomOptions("infoCollect", "false");

        WXSDKEngine.addCustomOptions("env_exclude_x86", String.valueOf(true));

        WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN = true;

        // Must run before the registrations below, because it is where `WXSDKEngine.initialize` is
        // called.
        initFramework();

        registerModulesAndComponents();

        // Each later step has its own try block, so a failure in one is logged or printed and the
        // following steps still run.
        try {
            WVJsBridge.getInstance().init();
            WVPluginManager.registerPlugin("MtopWVPlugin", AliMtopWVPlugin.class);
            MtopStatPlugin.register();
            WVPluginManager.registerPlugin("WXAudioPlayer", SimpleAudioPlayer.class);
        } catch (Throwable throwable) {
            WXLogUtils.e(TAG, "register WV plugins failed:" + throwable.getMessage());
        }

        // If `loadRaxFramework` throws, the `JssInit` task is never submitted, because both share
        // this try block.
        try {
            loadRaxFramework();
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    JssInit.init(Global.isDebug());
                }
            });
        } catch (Throwable throwable) {
            WXLogUtils.e(TAG, "load rax framework failed:" + throwable.getMessage());
        }

        try {
            BindingX.register();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            WeexEnhance.prepare();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // These registrations are outside `registerModulesAndComponents`, so a `WXException` there
        // does not skip them.
        try {
            WXSDKEngine.registerComponent("nested-parent", WXNestedParent.class);
            WXSDKEngine.registerComponent("nested-header", WXNestedHeader.class);
            WXSDKEngine.registerComponent("nested-child", WXNestedChild.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void registerModulesAndComponents() {
        // A single try covers every registration, so a `WXException` from any call skips all the
        // ones after it. Other Throwables are not caught here and propagate out of
        // `initSDKEngine`.
        try {
            // Modules
            WXSDKEngine.registerModule("mtop", AliWXMtopModule.class);
            WXSDKEngine.registerModule("userTrack", WXUserTrackModule.class);
            WXSDKEngine.registerModule("share", WXShareModule.class);
            WXSDKEngine.registerModule("user", WXUserModule.class);
            WXSDKEngine.registerModule("geolocation", GeolocationModule.class);
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("pageInfo", WXPageInfoModule.class);
            WXSDKEngine.registerModule("location", WXLocationModule.class);
            WXSDKEngine.registerModule("alipay", WXAliPayModule.class);
            WXSDKEngine.registerModule("navigationBar", WXNavigationBarModule.class);
            WXSDKEngine.registerModule("audio", WXAudioModule.class);

            WXSDKEngine.registerModule("connection", WXConnectionModule.class);
            WXSDKEngine.registerModule("festival", WXFestivalModule.class);
            WXSDKEngine.registerModule("cookie", WXCookieModule.class);

            WXSDKEngine.registerModule("prefetch", WXFilePrefetchModule.class);

            WXSDKEngine.registerModule("blurEx", WXBlurEXModule.class);

            WXSDKEngine.registerModule("screen", WXScreenModule.class);
            WXSDKEngine.registerModule("calendar", WXCalendarModule.class);
            WXSDKEngine.registerModule("navigator", AliWXNavigatorModule.class);
            // Names such as `navigationBar`, `location`, `a`, `image` and `img` are registered
            // more than once in this method. WXSDKEngine decides which class it keeps for a
            // repeated name.
            WXSDKEngine.registerModule("navigationBar", WXNavigationBarModule.class);
            WXSDKEngine.registerModule("location", AliWXLocationModule.class);

            WXSDKEngine.registerModule("aliprefetch", AliPrefetchModule.class);

            // components
            WXSDKEngine.registerComponent("web", WXWVWeb.class);
            WXSDKEngine.registerComponent("latestVisitView", WXLatestVisitView.class);
            WXSDKEngine.registerComponent("marquee", WXMarquee.class);
            WXSDKEngine.registerComponent("countdown", WXCountDown.class);
            WXSDKEngine.registerComponent("tabheader", WXTabHeader.class);
            WXSDKEngine.registerComponent("mask", WXMask.class);
            WXSDKEngine.registerComponent("tabbar", WXTabbar.class);

            // Passes `true` as the third argument, while most component registrations below pass
            // `false`.
            WXSDKEngine.registerComponent("embed", AliWXEmbed.class, true);
            // One `SimpleComponentHolder` with its own creator serves both the `image` and `img`
            // tags.
            WXSDKEngine.registerComponent(new SimpleComponentHolder(AliWXImage.class, new AliWXImage.Create()), false, "image", "img");
            WXSDKEngine.registerComponent("richtext", WXRichText.class);
            WXSDKEngine.registerComponent("a", WXExtA.class, false);

            WXSDKEngine.registerModule("device", WXDeviceModule.class);
            WXSDKEngine.registerModule("broadcast", WXBroadcastModule.class);

            // -----1688-----
            // modal
            AliWXSDKEngine.registerModule("modal", AliWXModalUIModule.class);

            // parallax
            WXSDKEngine.registerComponent("parallax", WXParallax.class);

            // stream
            WXSDKEngine.registerModule("1688stream", AliStreamModule.class);
            // extends
            WXSDKEngine.registerModule("extends", AliExtendsModule.class);
            // zenlarex
            WXSDKEngine.registerModule("zenlarex", AliWXZenlaRexModule.class);
            // 1688utils
            WXSDKEngine.registerModule("1688utils", AliWXUtilsModule.class);
            // 1688monitor
            WXSDKEngine.registerModule("1688monitor", AliMonitorModule.class);

            // Components
            AliWXSDKEngine.registerComponent("image", AliImage.class, false);
            // These registrations come after the earlier `AliWXImage` holder for the same two
            // names.
            AliWXSDKEngine.registerComponent("img", AliImage.class, false);
            AliWXSDKEngine.registerComponent("alicountdown", AliWXCountDown.class, false);
            AliWXSDKEngine.registerComponent("wx-nav-header", AliWXTopBar.class, false);
            AliWXSDKEngine.registerComponent("wx-progress-bar", AliWXProgressBar.class, false);
            AliWXSDKEngine.registerComponent("dpl-countdown", AliPromotionCountDown.class, false);
            AliWXSDKEngine.registerComponent("aliimagetabbar", AliWXImageTabBar.class, false);
            AliWXSDKEngine.registerComponent("alicell", AliWXCell.class, false);
            AliWXSDKEngine.registerComponent("wx-tabs", AliWXTabBar.class, false);
            AliWXSDKEngine.registerComponent("iconfont", AliWXIconFont.class, false);
            AliWXSDKEngine.registerComponent("sticky", AliWXSticky.class, false);
            AliWXSDKEngine.registerComponent("a", AliWXA.class, false);
            // Unqualified calls resolve to the static methods inherited from WXSDKEngine, exactly
            // like the `AliWXSDKEngine.` prefix used above.
            registerComponent("switch", AliWXSwitch.class, false);
            registerComponent("videoplus", TBLiveWeexVideoComponent.class, false);
            registerComponent("wx-popweb", AliTransparentWeb.class);
            // Four tag names share one holder whose `Creator` builds `AliWXListComponent`.
            registerComponent(new SimpleComponentHolder(AliWXListComponent.class,
                new AliWXListComponent.Creator()), true, "list", "vlist", "recycler", "waterfall");

        } catch (WXException e) {
            WXLogUtils.e("[TBWXSDKEngine] registerModulesAndComponents:" + e.getMessage());
        }
    }

    /**
     * Reads the framework script from the zip-app cache, wires the adapters into the two configs
     * and initializes `AliWeex`, then WXSDKEngine. The framework string stays null if the lookup
     * throws, and null or empty is still passed to `InitConfig`.
     */
    private static void initFramework() {

        String framework = null;

        try {
            // Filled in from the AliWeex application when unset, so that `GlobalConfig.context` is
            // set before `ZipAppUtils` reads the cache.
            if (GlobalConfig.context == null) {
                GlobalConfig.context = AliWeex.getInstance().getApplication();
            }

            framework = ZipAppUtils.getStreamByUrl("weex", FRAMEWORK_JS_URL);
            // Only logs the failure; initialization continues with the empty or null framework.
            if (TextUtils.isEmpty(framework)) {
                WXLogUtils.e("TBWXSDKEngine", "TBWXSDKEngine: WV obtain  FRAMEWORK_JS failed");
            }


        } catch (Throwable throwable) {
            WXLogUtils.e("TBWXSDKEngine", "TBWXSDKEngine:" + throwable.getMessage());
        }
        AliWXHttpAdapter httpAdapter = new AliWXHttpAdapter();
        AliShareModuleAdapter shareModuleAdapter = new AliShareModuleAdapter();
        AliWXImgLoaderAdapter wxImgLoaderAdapter = new AliWXImgLoaderAdapter();
        AliWXEventModuleAdapter eventModuleAdapter = new AliWXEventModuleAdapter();
        AliWXUserModuleAdapter userModuleAdapter = new AliWXUserModuleAdapter();
        AliWXUserTrackAdapter aliWXUserTrackAdapter = new AliWXUserTrackAdapter();
        AliWXNavBarAdapter aliWXNavBarAdapter = new AliWXNavBarAdapter();
        AliWXPageInfoModule aliWXPageInfoModule = new AliWXPageInfoModule();

        // Five of the adapters go into the AliWeex config; the image, HTTP and user-track adapters
        // go into `InitConfig` below.
        AliWeex.Config configDefault = new AliWeex.Config.Builder()
            .setShareModuleAdapter(shareModuleAdapter)
            .setUserModuleAdapter(userModuleAdapter)
            .setEventModuleAdapter(eventModuleAdapter)
            .setNavigationBarModuleAdapter(aliWXNavBarAdapter)
            .setPageInfoModuleAdapter(aliWXPageInfoModule)
            .build();

        // AliWeex is initialized before WXSDKEngine, with the same application object.
        AliWeex.getInstance().initWithConfig(AppUtil.getApplication(), configDefault);

        InitConfig config = new InitConfig.Builder()
            .setImgAdapter(wxImgLoaderAdapter)
            .setHttpAdapter(httpAdapter)
            .setUtAdapter(aliWXUserTrackAdapter)
            .setWebSocketAdapterFactory(new WXWebSocketProvider())
            .setApmGenerater(new WXAPMGeneratorAdapter())
            .setJSExceptionAdapter(new AliWXExceptionAdapter())
            .setDrawableLoader(new PhenixBasedDrawableLoader())
            .setFramework(framework)
            .build();


        WXSDKEngine.initialize(AppUtil.getApplication(), config);

        //for stage crash log
        try {
            // Any failure while installing the crash hooks is silently ignored, which can leave
            // `mWXCrashReportListener` set while the reporter hooks are not installed.
            mWXCrashReportListener = new WXCrashReportListener();
            MotuCrashReporter.getInstance().setCrashCaughtListener(mWXCrashReportListener);
            // The SDK's crash-info callback ignores the key and forwards only the URL to the
            // shared listener.
            WXSDKManager.getInstance().setCrashInfoReporter(new ICrashInfoReporter() {
                @Override
                public void addCrashInfo(String key, String url) {
                    if (mWXCrashReportListener != null) {
                        mWXCrashReportListener.setCurCrashUrl(url);
                    }
                }
            });
        } catch (Throwable t) {
        }
    }

    /**
     * Synchronized on the class, unlike the reporter callback above, which writes to the same
     * listener without a lock.
     */
    public static synchronized void setCurCrashUrl(String url) {
        if (mWXCrashReportListener != null) {
            mWXCrashReportListener.setCurCrashUrl(url);
        }
    }

    /**
     * Prefers the cached rax script, falls back to the asset, and registers the result as the
     * `rax` service with an empty options map. The return value of `registerService` is only
     * logged.
     */
    private static void loadRaxFramework() {
        // load rax framework from the zip app cache
        String framework = ZipAppUtils.getStreamByUrl("rax", RAX_FRAMEWORK_JS_URL);

        // Null and empty both trigger the fallback to the `rax.js` asset.
        if (TextUtils.isEmpty(framework)) {
            // fall back to the bundled asset
            framework = WXFileUtils.loadAsset("rax.js", WXEnvironment.getApplication());
        }

        WXLogUtils.d("rax framework init " + WXSDKEngine.registerService("rax", framework, new HashMap<String, String>()));

    }
}
