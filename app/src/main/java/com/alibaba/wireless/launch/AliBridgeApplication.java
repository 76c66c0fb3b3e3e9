/*
 * Bootstraps each process of the app and then watches it at run time. attachBaseContext works out
 * whether this is the main UI process and stores that in a static field. It then sets up crash
 * reporting, builds the launcher delegate from the task set chosen for the process name, and hands
 * it to LaunchOptimizer. onCreate branches three ways on the process name. The UI process counts
 * started activities to detect foreground and background switches and sets up screen auto-sizing,
 * the mini-app process checks the clipboard for share tokens on resume, and any other process just
 * runs LaunchOptimizer. The overrides of getSharedPreferences and registerReceiver wrap
 * preferences and can strip package broadcast actions for one caller class.
 */
package com.alibaba.wireless.launch;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.camera.core.m1_2;

import app.share.token.ClipboardListener;
import app.share.token.PoplayerHelper;
import app.share.token.ShareTokenHelper;
import app.share.token.TokenPrefs;
import app.share5.ClipboardUtil;
import app.textcache.TextCacheManager;
import app.workbench.bundle.WorkbenchBundleActivator;
import app.launcher.ProcessTaskSelector;
import app.launch.AppLauncherDelegate;
import app.launch.LaunchConfig;
import app.monitor2.LoadMonitorManager;
import app.telmelin.FlowHelper;
import app.telmelin.TelmeLin;
import valrilor.ValriLor;
import aisearch.AiSearchManager;
import app.prefs2.CachingSharedPreferences;
import app.prefs2.TrackedPreferences;
import clipboard.ClipboardCache;
import home.viewcache.ViewCache2;
import plugin.cache.PluginCache;
import plugin.cache.PluginCacheManager;
import encryptedprefs.EncryptedPreferences;
import trackparams.JsonParams;
import startup.StartupContextHolder;
import autosizeconfig.AutoSizeConfig;
import largescreen.LargeScreenPolicy;
import largescreen.LargeScreenOrangeListener;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.phoenix.wrapper.PhoenixWrapper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cigsaw.core.Cigsaw;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.event.handler.app.aso.MarketUtils;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.launch.cigsaw.CigsawGlobalManager;
import com.alibaba.wireless.launch.developer.service.DebugFloatIconService;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launch.tracking.hexworkbeanch.HexWorkWebSocketUtils;
import com.alibaba.wireless.launcher.biz.OptThreadPrioritySwitch;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.launcher.biz.config.DAGOptConfig;
import com.alibaba.wireless.msg.push.NotifyClickActivityInitListener;
import com.alibaba.wireless.msg.push.NotifyClickInitManager;
import com.alibaba.wireless.privacy.PrivacyProtocolManager;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ArchConfig;
import com.alibaba.wireless.util.DeviceBrandUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.WWActivator;
import com.alibaba.wireless.watcher.launch.LaunchTracker;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderResourceListener;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegate;
import com.taobao.android.autosize.TBAutoSize;
import com.taobao.android.autosize.TBDeviceInfo;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.autosize.api.TBAutoSizeDeviceBridge;
import com.taobao.android.autosize.api.TBAutoSizeGuideBridge;
import com.taobao.android.autosize.monitor.FoldStatusStat;
import com.taobao.android.autosize.orientation.ConfigChangeProvider;
import com.taobao.android.autosize.sensor.HingeAngleSensor;
import com.taobao.android.autosize.stack.PopActivityStackManager;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTAnalytics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import logging.AppLog;
import logging.GlobalFlags;
import logging.ProcessUtils2;
import logging.TaskExecutor2;

/**
 * application 中的主要桥接入口
 */
public class AliBridgeApplication extends AliBaseApplication {

    /**
     * Static hook read at the top of each method in this class. When InstrumentAPI.support reports
     * that it handles the method's string id, the receiver and arguments go to surgeon$dispatch.
     * The anonymous classes below hold their own field of the same name, so an id such as "1" is
     * unique only within one class.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Assigned in attachBaseContext from the process name. initCigsaw, optDAGIfNeed, both
     * thread-priority methods and getResources read this field. It stays false if
     * attachBaseContext returns early on the launcher-AB and Phoenix path. onCreate and
     * onTrimMemory call isUIProcess(Context) instead.
     */
    public static boolean isUIProcess = false;
    /**
     * Recomputed in attachBaseContext as isUIProcess && !getReadStatus(), so every non-UI process
     * ends up false. The initial true survives only when attachBaseContext returns before that
     * line. In the UI process it gates LaunchOptimizer.initBaseContext and runOnCreate.
     */
    public static boolean needCheckPrivacyProtocol = true;
    /**
     * Null until createLocalBundle runs; a HashSet, so startLocalBundle visits the activators in
     * no fixed order.
     */
    private Set<IlocalBundleActivator> mLocalBundleActivator;

    /**
     * Created only in the UI process branch of onCreate and stays null in other processes. Every
     * callback of the UI-process lifecycle listener forwards to it.
     */
    public ActivityLifecycleManager activityLifecycleManager;

    /**
     * Set to true only by the home-interactive listener and never reset here. Once true, it lets
     * the first resumed activity fetch clipboard text.
     */
    private boolean isInteractive = false;

    /**
     * One class simple name, matched with contains on this string, so any activity whose simple
     * name is a substring of the stored value matches. For example, with "LoginActivity" stored,
     * an activity named "Login" is also skipped. With the empty default, only an empty simple name
     * would match.
     */
    private String mLostLifecycleActivity = "";

    /**
     * Runs before onCreate, so everything set here, such as isUIProcess and the LaunchOptimizer
     * delegate, is ready for onCreate.
     */
    @Override
    public void attachBaseContext(Context base) {
        // A handled hook skips the whole method, including super.attachBaseContext.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, base});
            return;
        }
        // The base context has to be attached first, because getPackageManager, getResources and
        // getPackageName below all go through it.
        super.attachBaseContext(base);
        boolean isLauncherABValid = Utils.isLauncherABHit(this);
        boolean isPhxAlive = PhoenixWrapper.isPhoenixAliveProcess();
        // On this path only the pre-render listener is registered. isUIProcess stays false, crash
        // reporting is not enabled, and onCreate returns early on the same check.
        if (isLauncherABValid && isPhxAlive) {
            initMarco(base);
            return;
        }

        LaunchTracker.instance().onAppAttachBegin();

        // Must come before optMainThreadPriorityIfNeed, optDAGIfNeed and initCigsaw, because they
        // read this static field rather than recomputing it.
        isUIProcess = isUIProcess(this);
        optMainThreadPriorityIfNeed();
        optDAGIfNeed();

        // Read once here. Later privacy checks, such as in onActivityResumed and the notify-click
        // listener, call getReadStatus again at that moment.
        needCheckPrivacyProtocol = isUIProcess && !getReadStatus();

        TelmeLin.getInstance().recordStartTime();
        AppUtil.setApplication(this);
        TLogInitializer.getInstance().setDebugMode(GlobalFlags.isDebuggable());

        // If the package lookup throws, appVersion stays null; ttid then also stays null, and the
        // crash reporter receives both as null.
        String appVersion = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MotuCrashReporter.getInstance().setAppVersion(appVersion);
        // Turns on system, radio and events log dumps, ANR capture and deduplication before the
        // reporter is enabled.
        ReporterConfigure conf = new ReporterConfigure();
        conf.setEnableDumpSysLog(true); // 是否收集系统日志
        conf.setEnableDumpRadioLog(true); // 是否收集radio日志
        conf.setEnableDumpEventsLog(true);// 是否收集events日志
        conf.setEnableCatchANRException(true); // 是否捕捉ANR异常
        conf.setEnableANRMainThreadOnly(true);// ANR异常时是否只收集主线程的日志及错误
        conf.setEnableDumpAllThread(true); // ANR异常时是否收集所有线程的trace信息
        conf.enableDeduplication = true; // 启用去重功能
        String appkey = "21745509";
        String channel = "@alibaba_android_";
        String ttid = null;
        if (appVersion != null) {
            try {
                String version = getResources().getString(R.string.ttid);
                ttid = version + channel + appVersion;
            } catch (Exception e) {
            }
        }
        // The first argument is the appkey with "@android" appended; the second is the bare
        // appkey.
        MotuCrashReporter.getInstance().enable(this, appkey + "@android", appkey, appVersion, ttid, null, conf);

        // Initialised before the launcher delegate is built below.
        StartupContextHolder.getInstance().init(this);

        // Runs at most once per attach: either in the early-return branch above or here, never
        // both.
        initMarco(base);
        // A no-op outside the UI process, because it checks the isUIProcess value set above.
        initCigsaw();

        // The process name doubles as the channel, and ProcessTaskSelector uses it to pick the
        // task set, so each process gets its own startup tasks.
        LaunchConfig launchConfig = new LaunchConfig();
        launchConfig.appKey = getPackageName();
        launchConfig.channel = ProcessUtils2.getProcessName(base);
        launchConfig.launchTime = System.currentTimeMillis();

        final AppDelegate appDelegate = new AppLauncherDelegate.AppDelegateFactory(
                this,
                launchConfig,
                new ProcessTaskSelector().selectTaskSet(launchConfig.channel),
                new LauncherTaskGenerator()).create();

        // Stored so that the later LaunchOptimizer.initBaseContext and runOnCreate calls, here and
        // in onCreate, can use this delegate.
        LaunchOptimizer.setAppDelegate(appDelegate);

        if (isUIProcess) {
            LoadMonitorManager.getInstance().init();

            // Base-context init is deferred while the privacy protocol is still unaccepted; only
            // processes with acceptance on record run it now.
            if (!needCheckPrivacyProtocol) {
                LaunchOptimizer.initBaseContext();
            }

            // The listener runs later. It checks privacy acceptance when it is invoked, not when
            // it is registered, so a user who accepts in between still triggers onSchemaPushWaked.
            NotifyClickInitManager.getInstance().setNotifyClickActivityInitListener(new NotifyClickActivityInitListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void init() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (AliBridgeApplication.this.getReadStatus()) {
                        appDelegate.onSchemaPushWaked();
                    }
                }
            });
            // Dark mode is turned off only in the UI process.
            disableDark();
        }
        LaunchTracker.instance().onAppAttachEnd();
    }

    /**
     * Registers the pre-render resource listener unless the process name ends with ":channel"; any
     * Throwable from the registration is swallowed.
     */
    private void initMarco(Context base) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, base});
            return;
        }
        String processName = ProcessUtils2.getProcessName(base);
        // A null process name falls through to registration.
        if (processName != null && processName.endsWith(":channel")) {
            return;
        }
        try {
            PreRenderResourceListener.register(this);
        } catch (Throwable e2) {

        }
    }

    /**
     * Builds a new set on each call, replacing any earlier one, with two activators.
     */
    private void createLocalBundle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        mLocalBundleActivator = new HashSet<IlocalBundleActivator>();
        mLocalBundleActivator.add(new WWActivator());
        mLocalBundleActivator.add(new WorkbenchBundleActivator());
    }

    /**
     * Calls localBundleInit on each activator. A null or empty set does nothing, so calling this
     * before createLocalBundle is harmless.
     */
    private void startLocalBundle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mLocalBundleActivator != null && mLocalBundleActivator.size() > 0) {
            Iterator<IlocalBundleActivator> iterator = mLocalBundleActivator.iterator();
            while (iterator.hasNext()) {
                iterator.next().localBundleInit();
            }
        }
    }

    /**
     * 关闭深色模式
     */
    private void disableDark() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        try {
            if (DeviceBrandUtils.isVivo()) {
                return;
            }
            // From Android 12 (S) the mode goes through NightModeHelper with the system
            // UiModeManager; older versions set the AppCompat default to MODE_NIGHT_NO.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                NightModeHelper.applyNightMode((UiModeManager) getSystemService(Context.UI_MODE_SERVICE));
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Throwable e) {
            AdapterForTLog.logw(TAG, "disable dark fail:" + e.getMessage());
        }
    }

    /**
     * Has no body of its own; it only does something when the hook handles id "2".
     */
    public void initParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
    }

    /**
     * Returns true unless the hook handles id "1" and returns its own Boolean.
     */
    public boolean isDebug() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return true;
    }


    /**
     * Frees in-memory caches when the system reports TRIM_MEMORY_COMPLETE. The steps share one try
     * block, so an Exception in an early step skips the later ones. For example, if evictAll
     * throws, the plugin and text caches are left untouched.
     */
    private void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        try {
            CombineDependUtil.destroy();

            ViewCache2.getInstance().evictAll();

            // A missing "common_mem" plugin, or one that is disabled, is skipped.
            PluginCache memPlugin = PluginCacheManager.instance.getPlugin("common_mem");
            if (memPlugin != null) {
                if (memPlugin.isEnabled()) {
                    memPlugin.clear();
                }
            }
            RocPelritoManager.getInstance().getPelriToEngine().onLowMemory();
            TextCacheManager.instance.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI process only. It copies the DAG switch into LauncherRuntime.enableMainThreadExecution
     * before the launcher delegate is built. Any Throwable leaves the field unchanged.
     */
    private void optDAGIfNeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        try {
            if (!isUIProcess) {
                return;
            }
            LauncherRuntime.enableMainThreadExecution = DAGOptConfig.isDAGOpt(this);
        } catch (Throwable t) {

        }
    }

    /**
     * UI process only. It stores the switch in LauncherRuntime.optLauncherThreadPriority and, when
     * the switch is on, raises the calling (main) thread to -20. That is the strongest priority
     * setThreadPriority accepts. Failures are swallowed.
     */
    private void optMainThreadPriorityIfNeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        try {
            if (!isUIProcess) {
                return;
            }
            LauncherRuntime.optLauncherThreadPriority = OptThreadPrioritySwitch.isEnable(this);
            if (LauncherRuntime.optLauncherThreadPriority) {
                Process.setThreadPriority(-20);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Reapplies -20 at the start of onCreate using the flag stored during attach, without querying
     * the switch again.
     */
    private void setMainThreadPriorityAgainIfNeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        try {
            if (!isUIProcess) {
                return;
            }
            if (LauncherRuntime.optLauncherThreadPriority) {
                Process.setThreadPriority(-20);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Runs after attachBaseContext. Work specific to each process is chosen from the process name,
     * and LaunchTracker brackets the rest.
     */
    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        // Runs before super.onCreate so that the base class's startup work also runs at the raised
        // priority.
        setMainThreadPriorityAgainIfNeed();
        super.onCreate();

        boolean isLauncherABValid = Utils.isLauncherABHit(this);
        boolean isPhxAlive = PhoenixWrapper.isPhoenixAliveProcess();
        // Same check as in attachBaseContext; on this path onCreate stops right after
        // super.onCreate.
        if (isLauncherABValid && isPhxAlive) {
            return;
        }

        LaunchTracker.instance().onAppCreateBegin();
        initParams();
        // Must precede startLocalBundle, which does nothing while the set is null.
        createLocalBundle();
        startLocalBundle();
        AppLog.setLogEnabled(GlobalFlags.isDebuggable());

        // Recomputes from the process name rather than trusting the static field, which stays
        // false after an early return from attach.
        if (isUIProcess(this)) {
            CigsawGlobalManager.INSTANCE.onCreate();
            ToastUtils.fixToastBug();
            ProcessUtils2.clearStaleWebViewLocks(this);
            // Must exist before the callbacks below are registered, since every UI-process
            // callback forwards to it.
            activityLifecycleManager = new ActivityLifecycleManager();
            // Keeps AppUtil.activityCount as the number of counted started and not yet stopped
            // activities. The switch from 0 to 1 marks foreground and the switch from 1 to 0 marks
            // background.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                private static transient ISurgeon $surgeonFlag;
                // Activities whose start was counted, so a stop only decrements for those.
                private final Set<Activity> mCountedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

                @Override
                public void onActivityStarted(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, activity});
                        return;
                    }
                    // Lost-lifecycle activities are neither counted nor forwarded to the manager.
                    if (mLostLifecycleActivity.contains(activity.getClass().getSimpleName())) {
                        return;
                    }

                    // Checked before the increment, so this block runs only on the first counted
                    // start after the app was in the background.
                    if (AppUtil.activityCount == 0) {
                        TokenPrefs.putBoolean(getApplicationContext(), "isappforeground", true);
                        ValriLor gateway = FlowHelper.gateway;
                        if (gateway != null) {
                            gateway.onStart();
                        }
                    }
                    // The activity is recorded before the increment so that its later stop is
                    // allowed to decrement.
                    mCountedActivities.add(activity);
                    AppUtil.activityCount++;
                    activityLifecycleManager.onActivityStarted(activity);
                    AppLog.logDebug("AppUtil", "activity = " + activity.getClass().getSimpleName() + "onActivityStarted = " + AppUtil.activityCount);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "5")) {
                        surgeon.surgeon$dispatch("5", new Object[]{this, activity});
                        return;
                    }
                    // A stop whose start was not counted (a lost-lifecycle activity started after
                    // its name was set) does not decrement.
                    if (!mCountedActivities.remove(activity)) {
                        return;
                    }
                    // For example, with two counted activities, stopping one leaves 1 and nothing
                    // else happens; stopping the last leaves 0 and runs the background steps.
                    AppUtil.activityCount--;
                    if (AppUtil.activityCount == 0) {
                        TokenPrefs.putBoolean(getApplicationContext(), "isappforeground", false);
                        // Stops the debug float icon service that onActivityResumed starts when a
                        // simulate config exists.
                        if (SimulatorConfig.getInstance().hasSimulateConfig()) {
                            activity.stopService(new Intent(activity, DebugFloatIconService.class));
                        }
                        ValriLor gateway = FlowHelper.gateway;
                        if (gateway != null) {
                            gateway.onStop();
                        }
                        ClipboardCache.getInstance().reset();
                        AiSearchManager.getInstance().onBackground();
                    }
                    // Reached only for counted activities; an uncounted stop returns before the
                    // manager sees it.
                    activityLifecycleManager.onActivityStopped(activity);
                    AppLog.logDebug("AppUtil", "activity = " + activity.getClass().getSimpleName() + "onActivityStopped = " + AppUtil.activityCount);
                }

                @Override
                public void onActivityResumed(final Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, activity});
                        return;
                    }
                    // Until the privacy protocol is accepted, resume does nothing more here,
                    // including page tracking and manager forwarding.
                    if (!getReadStatus()) {
                        return;
                    }
                    TaskExecutor2.post(new m1_2(7, activity));

                    // 冷启的时候需要等首帧绘制结束后，冲热启的时候直接执行。
                    if (activity instanceof V5HomeActivity && AppUtil.activityCount > 1) {
                        HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public final void onHomeInteractive() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                // Marks the app interactive for later resumes, then fetches
                                // clipboard history for the home activity.
                                isInteractive = true;
                                AppUtil.isFromOtherApp = true;
                                final Activity finalActivity = activity;
                                if (AppUtil.isFromOtherApp) {
                                    // 采集剪切板历史记录
                                    ClipboardCache.getInstance().fetchClipText(finalActivity, new ClipboardListener(finalActivity));
                                }
                            }
                        });
                    }
                    // A count of exactly 1 means this is the only started activity, which this
                    // code treats as coming back from another app.
                    if (1 == AppUtil.activityCount) {
                        AppUtil.isFromOtherApp = true;
                        if (activity != null) {
                            final Activity finalActivity = activity;

                            // Before the home listener has fired, no clipboard fetch happens here.
                            if (isInteractive) {
                                TaskExecutor2.getInstance().execute(new Runnable() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public final void run() {
                                        ISurgeon surgeon = $surgeonFlag;
                                        if (InstrumentAPI.support(surgeon, "1")) {
                                            surgeon.surgeon$dispatch("1", new Object[]{this});
                                            return;
                                        }
                                        // Checked again on the executor thread, because a second
                                        // resumed activity may have cleared the flag before the
                                        // task runs.
                                        if (AppUtil.isFromOtherApp) {
                                            // 采集剪切板历史记录
                                            ClipboardCache.getInstance().fetchClipText(finalActivity, new ClipboardListener(finalActivity));
                                        }
                                    }
                                });
                            }
                            PoplayerHelper.requestPoplayer();

                            if (SimulatorConfig.getInstance().hasSimulateConfig()) {
                                IntentPackageAdapter.startService(activity, new Intent(activity, DebugFloatIconService.class));
                            }
                        }

                        AiSearchManager.getInstance().onForeground();
                    } else if (2 == AppUtil.activityCount) {
                        AppUtil.isFromOtherApp = false;
                    }
                    // The manager and page tracker hear of every resume once privacy is accepted,
                    // whatever the count.
                    activityLifecycleManager.onActivityResumed(activity);
                    PageTracker2.getInstance().trackPage(activity);
                    // The current class is set on resume and cleared to "" in onActivityPaused.
                    if (activity != null) {
                        MarketUtils.getInstance().setCurrentClass(activity.getClass().getName());
                        AppLog.logDebug("AppUtil", "activity = " + activity.getClass().getSimpleName() + "onActivityResumed = " + AppUtil.activityCount);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, activity});
                        return;
                    }
                    activityLifecycleManager.onActivityPaused(activity);
                    MarketUtils.getInstance().setCurrentClass("");
                    AppLog.logDebug("AppUtil", "activity = " + activity.getClass().getSimpleName() + "onActivityPaused = " + AppUtil.activityCount);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "6")) {
                        surgeon.surgeon$dispatch("6", new Object[]{this, activity, outState});
                        return;
                    }
                    activityLifecycleManager.onActivitySaveInstanceState(activity, outState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "7")) {
                        surgeon.surgeon$dispatch("7", new Object[]{this, activity});
                        return;
                    }
                    activityLifecycleManager.onActivityDestroyed(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
                        return;
                    }

                    // Runs before the lost-lifecycle check, so every created activity is bound.
                    HexWorkWebSocketUtils.bindActivity(activity);

                    if (mLostLifecycleActivity.contains(activity.getClass().getSimpleName())) {
                        return;
                    }
                    activityLifecycleManager.onActivityCreated(activity, savedInstanceState);
                }
            });
            // In the UI process, runOnCreate is skipped while the privacy protocol is unaccepted;
            // the other branches call it unconditionally.
            if (!needCheckPrivacyProtocol) {
                LaunchOptimizer.runOnCreate();
            }

            // auto-size
            WVPluginManager.registerPlugin("TBAutoSizeDevice", TBAutoSizeDeviceBridge.class);
            WVPluginManager.registerPlugin("TBAutoSizeGuideBridge", TBAutoSizeGuideBridge.class);
            // init AutoSizeConfig
            AutoSizeConfig.getInstance().init(this);

            // common auto-size
            AutoSizeConfig configManager = AutoSizeConfig.getInstance();
            TLog.loge("TBAutoSize.ConfigManager", "isEnable=" + configManager.enabled);
            // When auto-size is disabled, everything in this block is skipped, including the
            // device-type global property.
            if (configManager.enabled) {
                boolean foldDevice = TBDeviceUtils.e(this);
                boolean tablet = TBDeviceUtils.k(this);
                if (foldDevice || tablet) {
                    // init SplitPolicy
                    LargeScreenPolicy policy = LargeScreenPolicy.INSTANCE;
                    // The listener watches the "LargeScreenDisplayRules" key. If Orange is not
                    // ready, the error is logged and startup continues.
                    policy.init(this);
                    try {
                        OrangeConfig.getInstance().registerListener(new String[]{"LargeScreenDisplayRules"}, new LargeScreenOrangeListener(policy, this), true);
                    } catch (Throwable throwable) {
                        TLog.loge("TBAutoSize.SplitPolicy", "registerOrangeListener: occur exception, maybe orange is not initialized!", throwable);
                        throwable.printStackTrace();
                    }

                    // init PopActivityStackManager
                    registerActivityLifecycleCallbacks(PopActivityStackManager.getInstance());
                    // init ActivityEmbedding
                    com.taobao.android.autosize.androidx.embedding.b_2.a(this);
                    // Config Change Event Binder
                    ConfigChangeProvider.getInstance().init(this);
                    // init DeviceInfo
                    int deviceType = TBDeviceInfo.a(this);
                    String deviceTypeName = "Phone";
                    switch (deviceType) {
                        case 1:
                            deviceTypeName = "Fold";
                            break;
                        case 2:
                            deviceTypeName = "Flip";
                            break;
                        case 3:
                            deviceTypeName = "Tablet";
                            break;
                    }
                    UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("deviceType", deviceTypeName);
                    TLog.loge("TBAutoSize.Init", "init deviceType=" + deviceTypeName);
                }
                // Runs for fold devices even when they are also tablets.
                if (foldDevice) {
                    // init HingeAngleSensor
                    HingeAngleSensor hingeSensor = HingeAngleSensor.a_2.a;
                    SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                    // The hinge listener is registered only on Android 11 (R) and later, while
                    // FoldStatusStat is initialised on any version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        com.taobao.android.autosize.sensor.a_2 hingeAngleListener = new com.taobao.android.autosize.sensor.a_2(hingeSensor);
                        // 36: hinge angle sensor type
                        try {
                            sensorManager.registerListener(hingeAngleListener, com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(sensorManager, 36), SensorManager.SENSOR_DELAY_NORMAL);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // init FoldStatusStat
                    FoldStatusStat.init(this);
                }
                // classic auto-size
                AutoSizeConfig forceRecreateConfigManager = AutoSizeConfig.getInstance();
                // 是否开启force recreate
                TLog.loge("TBAutoSize.ConfigManager", "isForceRecreateEnabled=" + forceRecreateConfigManager.forceRecreateEnabled);
                // initSucc picks the new flow or the old flow below; it becomes true only when
                // force recreate applies and the device qualifies.
                boolean initSucc = false;
                boolean canForceRecreate = forceRecreateConfigManager.forceRecreateEnabled;
                if (!canForceRecreate) {
                    List modelWhiteList = AutoSizeConfig.getInstance().modelWhiteList;
                    TLog.loge("TBAutoSize.ConfigManager", "forceRecreateModelWhiteList=" + modelWhiteList);
                    // An exact model match in the whitelist enables force recreate even when the
                    // config switch is off.
                    if (modelWhiteList.contains(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())) {
                        canForceRecreate = true;
                    } else {
                        Log.e("TBAutoSize.Init", "initForceRecreate,  return");
                    }
                }
                if (canForceRecreate) {
                    boolean isFoldDevice = TBDeviceUtils.e(this);
                    boolean isTablet = TBDeviceUtils.k(this);

                    // -1: easy-go support not yet determined
                    if (TBDeviceUtils.k == -1) {
                        // Fills the cached static only once per process; later calls reuse the
                        // stored 0 or 1.
                        if (TBDeviceUtils.e(this) || TBDeviceUtils.g() || TBDeviceUtils.n()) {
                            TBDeviceUtils.k = 0;
                        } else {
                            TBDeviceUtils.k = 1;
                        }
                    }
                    TLog.loge("TBDeviceUtils", "isEasyGoSupported=" + (TBDeviceUtils.k == 0));
                    // A stored 0 counts as easy-go support, matching the value logged above.
                    boolean isEasyGoDevice = TBDeviceUtils.k == 0;

                    android.taobao.windvane.jsbridge.a_2.i(new StringBuilder("initForceRecreate,  foldDevice=")
                            .append(isFoldDevice).append(", tablet=").append(isTablet).append(", easyGoSupported="),
                            isEasyGoDevice, "TBAutoSize.Init");
                    // Any one of the three is enough. For example, a phone with no fold and no
                    // tablet where TBDeviceUtils.k is 0 still takes the new flow.
                    if (isFoldDevice || isTablet || isEasyGoDevice) {
                        // 布局变更，强制重建 Activity
                        com.taobao.android.autosize.d.e().k(this);
                        if (TBDeviceUtils.f() || TBDeviceUtils.j(this)) {
                            TBAutoSize.a(this, com.taobao.android.autosize.d.e().g, true);
                        }
                        initSucc = true;
                    }
                }
                // old flow
                if (initSucc) {
                    Log.e("TBAutoSize.Init", "initNewFlow, initSucc");
                } else {
                    // 保持原有 flow
                    Log.e("TBAutoSize.Init", "initOldFlow, enter");
                    if (TBDeviceUtils.k(this)) {
                        com.taobao.android.autosize.d.e().k(this);
                    }
                    // A fold device that is also a tablet calls k(this) twice, once in each
                    // branch.
                    if (TBDeviceUtils.e(this)) {
                        com.taobao.android.autosize.d.e().k(this);

                        if (TBDeviceUtils.f() || TBDeviceUtils.j(this)) {
                            TBAutoSize.a(this, com.taobao.android.autosize.d.e().g, true);
                        }

                        com.taobao.android.autosize.d.e().j.add(new com.taobao.android.autosize.a_2(this));
                    }
                }
            }
        } else if (isMiniAppProcess(this)) {
            LaunchOptimizer.runOnCreate();

            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, activity});
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, activity});
                        return;
                    }
                    // Only runs when the live clipboard is non-empty. The text used is the cached
                    // read, which is tracked only when non-empty but always passed to
                    // recognizeTokens.
                    if (!TextUtils.isEmpty(ClipboardUtil.getClipboardText(activity))) {
                        String clipboardText = ClipboardCache.getInstance().readClipText(activity);
                        if (!TextUtils.isEmpty(clipboardText)) {
                            DataTrack.getInstance().customEvent("", "amug_open_clipboard_url",
                                    JsonParams.create(1,
                                            "url", clipboardText));
                        }
                        ShareTokenHelper.recognizeTokens(activity, clipboardText);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, activity});
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "5")) {
                        surgeon.surgeon$dispatch("5", new Object[]{this, activity});
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "6")) {
                        surgeon.surgeon$dispatch("6", new Object[]{this, activity, outState});
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "7")) {
                        surgeon.surgeon$dispatch("7", new Object[]{this, activity});
                    }
                }
            });
        } else {
            // Any other process runs the launch tasks and ties the analytics logger flag to the
            // debuggable flag.
            LaunchOptimizer.runOnCreate();
            Logger.a = GlobalFlags.isDebuggable();
        }
        LaunchTracker.instance().onAppCreateEnd();
    }

    /**
     * In the UI process each call first hands the base resources to Cigsaw. attachBaseContext
     * reads resources after isUIProcess is set but before initCigsaw, so Cigsaw can be notified
     * earlier than its global manager is attached.
     */
    @Override
    public Resources getResources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Resources) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        if (isUIProcess) {
            Cigsaw.onApplicationGetResources(super.getResources());
        }
        return super.getResources();
    }

    /**
     * UI process only; it relies on isUIProcess having been set earlier in attachBaseContext.
     */
    private void initCigsaw() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }

        if (!isUIProcess) {
            return;
        }

        CigsawGlobalManager.INSTANCE.attachBaseContext(this);
    }

    /**
     * Clears caches only in the UI process and only at TRIM_MEMORY_COMPLETE or above. Lower levels
     * such as TRIM_MEMORY_UI_HIDDEN pass through to super only.
     */
    @Override
    public void onTrimMemory(int level) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, level});
            return;
        }

        super.onTrimMemory(level);
        if (isUIProcess(this) && level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            clear();
        }
    }


    /**
     * Each call returns a new wrapper around a CachingSharedPreferences over the system instance.
     * When profiling is enabled it is an EncryptedPreferences, otherwise a TrackedPreferences.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("16", new Object[]{this, name, mode});
        }
        SharedPreferences preferences = super.getSharedPreferences(name, mode);
        boolean isProEnabled = GlobalFlags.isProfEnabled();
        if (isProEnabled) {
            return new EncryptedPreferences(new CachingSharedPreferences(preferences, name), name);
        }
        return new TrackedPreferences(new CachingSharedPreferences(preferences, name), name);
    }

    /**
     * Walks the current thread's stack and returns true when any frame's class name contains the
     * SecurityGuardMainPlugin class name. This makes the result depend on who is calling.
     */
    private boolean isSecurityGuardStackTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (Boolean) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        for (StackTraceElement element : stackTraceElements) {
            if (element.getClassName().contains("com.alibaba.wireless.security.mainplugin.SecurityGuardMainPlugin")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes a filter only when interception is switched on, the filter holds all three package
     * actions and the caller's stack includes the SecurityGuard plugin. It then returns a copy
     * without those three actions.
     */
    private IntentFilter interceptRegisterBroadcast(IntentFilter filter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (IntentFilter) surgeon.surgeon$dispatch("25", new Object[]{this, filter});
        }

        if (filter == null) {
            return filter;
        }
        // When the config switch is off, each filter is returned as given.
        if (!ArchConfig.isInterceptSgPackageBroadcast(this)) {
            Log.e(TAG, "interceptRegisterBroadcast: return");
            return filter;
        }
        int sgActionsSize = 0;
        if (filter.hasAction(Intent.ACTION_PACKAGE_REMOVED)) {
            sgActionsSize++;
        }
        if (filter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
            sgActionsSize++;
        }
        if (filter.hasAction(Intent.ACTION_PACKAGE_REPLACED)) {
            sgActionsSize++;
        }
        // Fewer than all three actions leaves the filter unchanged. For example, a filter with
        // ADDED and REMOVED only is passed through.
        if (sgActionsSize == 3) {
            if (isSecurityGuardStackTrace()) {
                // The copy keeps the caller's filter intact; only the returned one loses actions.
                IntentFilter intentFilter = new IntentFilter(filter);
                Log.e(TAG, "interceptRegisterBroadcast: intercept");
                // For example, a filter holding exactly REMOVED, ADDED and REPLACED ends with 0
                // actions, while one that also has another action keeps that one.
                Iterator<String> iter = intentFilter.actionsIterator();
                while (iter.hasNext()) {
                    String action = iter.next();
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)
                            || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                        iter.remove();
                        Log.e(TAG, "interceptRegisterBroadcast: remove action: " + action + " actions size:" + intentFilter.countActions());
                    }
                }
                return intentFilter;
            }
        }
        return filter;
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Intent) surgeon.surgeon$dispatch("21", new Object[]{this, receiver, filter, flags});
        }

        IntentFilter intentFilter = interceptRegisterBroadcast(filter);
        if (intentFilter.countActions() <= 0) {
            return null;
        }
        return super.registerReceiver(receiver, intentFilter, flags);
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Intent) surgeon.surgeon$dispatch("22", new Object[]{this, receiver, filter, broadcastPermission, scheduler});
        }
        IntentFilter intentFilter = interceptRegisterBroadcast(filter);
        if (intentFilter.countActions() <= 0) {
            return null;
        } else {
            return super.registerReceiver(receiver, intentFilter, broadcastPermission, scheduler);
        }

    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter,
                                   @Nullable String broadcastPermission, @Nullable Handler scheduler, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Intent) surgeon.surgeon$dispatch("23", new Object[]{this, receiver, filter, broadcastPermission, scheduler, flags});
        }

        IntentFilter intentFilter = interceptRegisterBroadcast(filter);
        if (intentFilter.countActions() <= 0) {
            return null;
        } else {
            return super.registerReceiver(receiver, intentFilter, broadcastPermission, scheduler, flags);
        }
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Intent) surgeon.surgeon$dispatch("24", new Object[]{this, receiver, filter});
        }
        IntentFilter intentFilter = interceptRegisterBroadcast(filter);
        if (intentFilter.countActions() <= 0) {
            return null;
        } else {
            return super.registerReceiver(receiver, intentFilter);
        }

    }

    /**
     * True only when the process name equals the main package name exactly. A name such as
     * "com.alibaba.wireless:channel" gives false, and so does a null or empty name.
     */
    public static boolean isUIProcess(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{context});
        }
        String processName = ProcessUtils2.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return "com.alibaba.wireless".equals(processName);
    }

    /**
     * A prefix test, so any process whose name starts with "com.alibaba.wireless:wml" counts; a
     * null or empty name gives false.
     */
    public static boolean isMiniAppProcess(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{context});
        }
        String processName = ProcessUtils2.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.startsWith("com.alibaba.wireless:wml");
    }

    /**
     * Asks PrivacyProtocolManager on every call and caches nothing here, so each caller sees the
     * current acceptance state.
     */
    private boolean getReadStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return PrivacyProtocolManager.getInstance().checkProtocolStatus(this);
    }

    /**
     * Replaces the stored name rather than adding to it, so only the latest class is tracked. A
     * null or empty name is ignored and the previous value stays.
     */
    public void setLostLifecycleActivity(String clsName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, clsName});
            return;
        }

        if (TextUtils.isEmpty(clsName)) {
            return;
        }

        mLostLifecycleActivity = clsName;
    }
}
