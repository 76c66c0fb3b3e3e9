/*
 * Opens mini-apps from URIs and manages their running instances. openApp first initializes the
 * runtime and fills the cached utdid. When the caller is not in the main process, it sends the
 * request over IPC to the main process. In the main process it checks the appId, then handles the
 * debug query flags for hot change and cache clearing, and finally either reuses a running
 * RVAppRecord through restartApp or starts a new one through startAppByUri and RVMain.startApp.
 * The same class also handles fragment creation, releasing apps and checking which process it runs
 * in. Its static state is the lazily cached utdid, the process-type flags, the one-time init guard
 * and the dataSynced flag.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.PluginInfoCenter;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.center.test.TriverDebugActivity;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.TriverProxyActivity;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.event.TriverEventCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.debug.DebugInfo;
import com.alibaba.triver.trace.IRemoteLogProxy;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.JSEngine2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starter of ARiver
 */
public class Triver {

    public static final String TAG = "AriverTriver:AppStarter";
    /**
     * Only setDataSynced and isDataSynced read or write this flag; nothing in this class changes
     * its behavior based on it.
     */
    private static volatile boolean dataSynced = false;
    /**
     * Filled by isMainProcess on first call and kept for the life of the process; null means not
     * yet computed. Access is not synchronized, so two first calls may each compute it.
     */
    private static Boolean isMainProcess;
    /**
     * Filled lazily by isTinyProcess, using the same null-means-unknown pattern as isMainProcess.
     */
    private static Boolean isLiteProcess;
    /**
     * Public and volatile; this class never reads or assigns it.
     */
    public static volatile AppModel currentAppxModel;
    /**
     * Set only inside the synchronized initNecessary, after all of its setup steps have finished.
     */
    private static volatile boolean isInitNecessary = false;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Runs the printer setup, RVInitializer.init and TriverEventCenter.init once per process; the
     * lock and the flag turn later calls into no-ops. When the remote switch is off or there is no
     * Application context, openApp calls RVInitializer.init directly and skips the other two
     * steps.
     */
    public static synchronized void initNecessary(Application application) {
        if (!isInitNecessary) {
            // The printer is set before init runs, so init's output already goes through it.
            RVInitializer.setPrinter(new InitializerPrinter());
            RVInitializer.init(application);
            TriverEventCenter.init();
            // The flag is set only after all three steps return. If one of them throws, the flag
            // stays false and the next call runs the whole sequence again.
            isInitNecessary = true;
        }
    }

    /**
     * Returns true only when both engine SDKs report that they are initialized; the second check
     * runs only if the first passes. Any Throwable from either check is printed and the method
     * returns false.
     */
    public static synchronized boolean isInitUCJSEngine() {
        boolean ret = false;
        try {
            ret = WindVaneSDK.isInitialized() && JSEngine2.isInitialized();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores requestCode under "triverRequestCode", the key restartApp reads to decide on
     * startActivityForResult. A null params is replaced so the key is always stored; a non-null
     * caller bundle is changed in place.
     */
    public static boolean openApp(Context context, Uri uri, Bundle params, int requestCode) {
        if (params == null) {
            params = new Bundle();
        }
        params.putInt("triverRequestCode", requestCode);
        return openApp(context, uri, params);
    }

    /**
     * Lazily filled by getUtdid and openApp. It stays empty when a lookup fails, so the next call
     * tries again.
     */
    private static String utdid;

    /**
     * Returns the cached value, or fetches it once through the user-track proxy. On an exception
     * it logs and returns whatever was cached before, possibly null.
     */
    public static String getUtdid() {
        if(TextUtils.isEmpty(utdid)) {
            try {
                // No Context is passed in, so the application context comes from the environment
                // service.
                Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                utdid = RVProxy.get(IUserTrackProxy.class).getUtdid(context);
            } catch (Exception e) {
                RVLogger.e(TAG, "get utdid error", e);
            }
        }
        return utdid;
    }

    /**
     * Returns true once the request has been handed off: forwarded over IPC, redirected to debug
     * or cache clearing, or started. It returns false when uri is null, when appId is empty, or
     * when the start helper refuses. Initialization and the IPC forward both happen before uri is
     * checked.
     */
    public static boolean openApp(Context context, Uri uri, Bundle params) {
        if (TROrangeController.enableInitEngine() && context != null && context.getApplicationContext() instanceof Application) {
            initNecessary((Application) context.getApplicationContext());
        } else {
            RVInitializer.init(context);
        }

        // Same lazy fill as getUtdid, but using the caller's context instead of the environment
        // service.
        if(TextUtils.isEmpty(utdid)) {
            try {
                utdid = RVProxy.get(IUserTrackProxy.class).getUtdid(context);
            } catch (Exception e) {
                RVLogger.e(TAG, "get utdid error", e);
            }
        }
        // 小程序逻辑只能跑在主进程，非主进程的请求转发给主进程处理
        if(!isMainProcess(context) && (params == null || !params.getBoolean("_main_process", false))) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("openUri", uri);
            bundle.putBundle("openParams", params);
            // Packs uri and params under "openUri" and "openParams" and returns true at once,
            // without learning whether the main process opened the app.
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 103, bundle);
            return true;
        }

        if (uri != null) {
            // The appId is read before it is validated because startAnalyzerTools runs even when
            // appId is empty.
            String appId = TRiverUtils.getAppId(uri);

            startAnalyzerTools(context, uri, appId);

            // An empty appId is reported to both the monitor and the remote log, then the request
            // fails with false.
            if (TextUtils.isEmpty(appId)) {
                RVProxy.get(RVMonitor.class).errorLog("START_APP_FAIL", "appId empty",
                        "AppStart", null, null, null);
                RemoteLogUtils.remoteEventLog("Triver", IRemoteLogProxy.LogLevel.Error, "openApp",
                        appId, "AppId is null!", null);
                return false;
            }
            // 拦截startApp事件
            if (ExtensionPoint.as(TriverLifecyclePoint.class).create() != null) {
                // The hook's onStartApp returns nothing the flow depends on; opening continues
                // regardless.
                ExtensionPoint.as(TriverLifecyclePoint.class).create()
                        .onStartApp(context, uri, params);
            }

            // Hot change is honored only in a debug APK and is checked before cache clearing. It
            // opens the debug activity instead of the app and returns true whatever
            // startDebugByUri returns.
            if (CommonUtils.isApkDebug() && isAppxHotChange(uri)) {
                startDebugByUri(context, uri, params);
                return true;
            }
            // With _clear_cache=true, and unless the switch disables it, the cache is cleared in
            // the background and the app is not opened. True is returned before clearing finishes.
            if (isClearCache(uri) && !CommonUtils.closeClearCacheByUrl()) {
                startClearCache(context, uri, params);
                return true;
            }
            
            RVLogger.d("AriverInt:Main", "openApp: " + appId);
            // Which running record counts as the same app depends on the switches read in
            // getAppRecord.
            RVAppRecord appRecord = getAppRecord(appId, uri);
            // Reuse needs both an activity class and running task info; a record missing either
            // one leads to a fresh start.
            if (appRecord != null && appRecord.getActivityClz() != null && appRecord.getRunningTaskInfo() != null) {
                // When a new instance is required, the old client is finished before the new start
                // so that two instances do not coexist.
                if (isNewInstance(appRecord, uri)) {
                    appRecord.finishClient();
                    return startAppByUri(context, uri, params);
                } else {
                    //存在复用引擎的情况，需加参数
                    Bundle extraParams = parseParams(uri);
                    if(params != null) {
                        extraParams.putAll(params);
                    }
                    // false selects the container animation instead of the slide-right pop
                    // animation.
                    return restartApp(context, appRecord, extraParams, false);
                }
            } else {
                return startAppByUri(context, uri, params);
            }
        }

        return false;
    }

    /**
     * The remote switch chooses the strategy. On the downgraded path, a start token from
     * AppManager that is zero or less means no record. Otherwise, shop URLs get null unless shop
     * single-instance is enabled, so each shop open starts fresh; every other URL is looked up by
     * appId.
     */
    private static RVAppRecord getAppRecord(String appId, Uri uri) {
        RVAppRecord appRecord;
        if (TROrangeController.downgradeMainProcessSingleInstance()) {
            long startToken = AppManager.getInstance().getStartToken(appId);
            if (startToken > 0) {
                appRecord = RVMain.getAppRecord(startToken);
                RVLogger.d("AriverInt:Main", "getAppRecord: " + appRecord);
            } else {
                appRecord = null;
            }
        } else {
            // uri is dereferenced here; openApp calls this only after its own null check.
            if (TRiverUrlUtils.isShop(uri.toString()) && !TROrangeController.openShopSingleInstance()) {
                appRecord = null;
            } else {
                appRecord = RVMain.getAppRecord(appId);
                RVLogger.d("AriverInt:Main", "getAppRecord: " + appRecord);
            }
        }
        return appRecord;
    }

    /**
     * closeAnalyzerTools disables this method entirely. A debug APK always starts the tools. In a
     * release build, unless closeToolsInRelease, nbsn=DEBUG (any case) starts them and any other
     * value stops them. Throwables are only logged, so the tools can never block opening an app.
     */
    private static void startAnalyzerTools(Context context, Uri uri, String appId) {
        try {
            if (CommonUtils.closeAnalyzerTools()) {
                return;
            }
            if (CommonUtils.isApkDebug()) {
                //debug 模式默认打开分析工具
                RVProxy.get(ITriverToolsProxy.class).startAnalyzerTools(context, appId);
            } else if (!CommonUtils.closeToolsInRelease()) {
                if ("DEBUG".equalsIgnoreCase(uri.getQueryParameter("nbsn"))) {
                    RVProxy.get(ITriverToolsProxy.class).startAnalyzerTools(context, appId);
                } else {
                    RVProxy.get(ITriverToolsProxy.class).stopAnalyzerTools();
                }
            }
        } catch (Throwable e) {
            RVLogger.w(TAG, "startAnalyzerTools: ", e);
        }
    }

    private static boolean startDebugByUri(Context context, Uri uri, Bundle params) {
        RVInitializer.init(context);
        String appId = TRiverUtils.getAppId(uri);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        // Hands the URL, the "hotChange" type and the appId to the debug activity instead of
        // launching the app.
        Intent intent = new Intent(context, TriverDebugActivity.class);

        intent.putExtra("url", uri.toString());
        intent.putExtra("type", "hotChange");
        intent.putExtra("appId", appId);
        // On Android, starting an activity from the Application context requires NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        return true;
    }

    /**
     * Returns false for an empty appId; otherwise it schedules the work and returns true
     * immediately.
     */
    private static boolean startClearCache(final Context context, Uri uri, Bundle params) {
        final String appId = TRiverUtils.getAppId(uri);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // doInBackground runs off the main thread, as clearTriverCache requires, and onPostExecute
        // shows the toast back on the main thread. The task keeps a reference to context until it
        // finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The literal appId "all" clears the app and plugin info caches; any other id
                // deletes only that app's stored info.
                if ("all".equals(appId)) {
                    Triver.clearTriverCache();
                } else {
                    AppInfoStorage.getInstance().deleteById(appId);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                TriverToastUtils.showToast(context, context.getString(R.string.triver_clear_cache));
            }
        }.execute();
        return true;

    }

    /**
     * Builds startParams in layers, each overriding the previous one: the defaults ori_url and
     * enablePolyfillWorker, then caller params, then debug=framework in a debug APK, then the URI
     * query. For example, a query debug=x replaces "framework". It then logs the start and builds
     * sceneParams before handing both to RVMain.startApp.
     */
    private static boolean startAppByUri(Context context, Uri uri, Bundle params) {

        if (uri != null) {
            String appId = TRiverUtils.getAppId(uri);

            if (TextUtils.isEmpty(appId)) {
                return false;
            }

            // The start is logged to the monitor and the remote log before any launch attempt, so
            // a failed launch still leaves a START_APP_BEGIN entry.
            Map<String, Object> flowExt = new HashMap<>();
            flowExt.put("url", uri.toString());
            RVProxy.get(RVMonitor.class).flowLog("START_APP_BEGIN", null, "AppStart", appId, null, flowExt);
            RemoteLogUtils.remoteEventLog("Triver", null, "AppStart", appId);

            Bundle startParams = new Bundle();
            startParams.putString("ori_url", uri.toString());
            startParams.putString("enablePolyfillWorker", "true");
            if (params != null) {
                startParams.putAll(params);
            }
            if (CommonUtils.isApkDebug(context)) {
                startParams.putString("debug", "framework");
            }
            // parseParams always returns a new Bundle, so this check always passes.
            Bundle parsedBundle = parseParams(uri);
            if (parsedBundle != null) {
                startParams.putAll(parsedBundle);
            }
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(appId).setStage("appStart").setStatus(1.0).setStartParams(startParams).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);

            Bundle sceneParams = new Bundle();
            // In a debug APK with _debug=true, DebugInfo goes into sceneParams and the appId
            // passed to RVMain gains a prefix, for example "123" becomes "debug123". Release
            // builds drop any "_debug" that the query layer copied in.
            if (CommonUtils.isApkDebug(context)) {
                if (isDebug(uri)) {
                    sceneParams.putSerializable("debugInfo", new DebugInfo(uri.toString()));
                    appId = "debug" + appId;
                }
            } else {
                startParams.remove("_debug");
            }
            if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                sceneParams.putBoolean("isToolsOpen", true);
            }

            // The timestamp is read from caller params and defaults to 0 when it is absent or
            // params is null.
            sceneParams.putLong("jumpAppStartTimeStamp", params != null ? params.getLong("jumpAppStartTimeStamp", 0) : 0);

            // A requested superSplash=YES is forced to NO when the switch closes that feature.
            if ("YES".equals(startParams.getString("superSplash")) && CommonUtils.closeSuperSplash()) {
                startParams.putString("superSplash", "NO");
            }
            try {
                // The analytics path runs only in a debug APK, in the main process, and when
                // enableAnalytics is not false (the default is true). The point may veto the start
                // by returning false, yet the method still returns true without starting. A
                // Throwable is logged and control falls through to the normal start below.
                if (CommonUtils.isApkDebug(context) && isMainProcess(context) && (params == null || params.getBoolean("enableAnalytics", true))) {
                    TriverAnalyticsPoint analyticsPoint = ExtensionPoint.as(TriverAnalyticsPoint.class).nullable().create();
                    RVProxy.getPrinter();
                    if (analyticsPoint == null || analyticsPoint.onStart(context, startParams)) {
                        RVMain.startApp(context, appId, startParams, sceneParams);
                        RVLogger.d("AriverTriverTriverNavHooker", "nav to triver app appId:" + appId);
                    } else {
                        RVLogger.d("AriverTriverTriverNavHooker", "RVInitializer failed" + appId);
                    }
                    return true;
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, "analytics error", throwable);
                RemoteLogUtils.remoteEventLog("Triver", IRemoteLogProxy.LogLevel.Error, "AppStart",
                        appId, "Start App Error : " + throwable.getMessage(), null);
            }
            RVMain.startApp(context, appId, startParams, sceneParams);
            RVLogger.d("AriverTriverTriverNavHooker", "nav to triver app appId:" + appId);
            return true;
        }
        return false;
    }

    /**
     * A fragment variant of startAppByUri. It does not forward across processes, does not check
     * the hot-change or clear-cache flags, does not apply debug appId prefixing, and does not set
     * the tools flag. The result is delivered through callback. A null uri or an empty appId
     * returns silently and never invokes the callback.
     */
    public static void createFragment(Context context, Uri uri, Bundle params, int subPageContainerId, final RVMain.Callback callback) {
        if (uri != null) {
            String appId = TRiverUtils.getAppId(uri);

            if (TextUtils.isEmpty(appId)) {
                return;
            }
            startAnalyzerTools(context, uri, appId);

            Bundle startParams = new Bundle();
            startParams.putString("ori_url", uri.toString());
            startParams.putString("enablePolyfillWorker", "true");
            // The container id is stored before caller params are merged, so a caller can override
            // it.
            startParams.putInt("subPageContainerId", subPageContainerId);
            if (params != null) {
                startParams.putAll(params);
            }
            if (CommonUtils.isApkDebug(context)) {
                startParams.putString("debug", "framework");
            }
            // Unlike parseParams, this loop also copies a "url" query key. Empty keys and empty
            // values are skipped, and values are trimmed.
            for (String k : uri.getQueryParameterNames()) {
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                String v = uri.getQueryParameter(k);
                if (!TextUtils.isEmpty(v)) {
                    startParams.putString(k, v.trim());
                }
            }
            Map<String, Object> flowExt = new HashMap<>();
            flowExt.put("url", uri.toString());
            RVProxy.get(RVMonitor.class).flowLog("START_APP_BEGIN", null, "AppStart", appId, null, flowExt);
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(appId).setStage("appStart").setStatus(1.0).setStartParams(startParams).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);

            Bundle sceneParams = new Bundle();
            sceneParams.putLong("jumpAppStartTimeStamp", params != null ? params.getLong("jumpAppStartTimeStamp", 0) : 0);

            RVMain.createFragment(context, appId, startParams, sceneParams, callback);
        }
    }

    /**
     * Brings an existing record's activity back. SINGLE_TOP|CLEAR_TOP lets the existing instance
     * receive the intent, and NEW_TASK is added when the record is its task's root. The extras
     * carry params, an empty sceneParams, and the record's id and token. Returns false only for a
     * null record.
     */
    public static boolean restartApp(Context context, RVAppRecord record, Bundle params, boolean popExitAnim) {
        if (record == null) {
            return false;
        }
        RVProxy.get(RVMonitor.class).flowLog("RESTART_APP_BEGIN", null, "AppStart", record.getAppId(), null, null);
        RVInitializer.init(context);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (record.isTaskRoot()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("startParams", params);
        bundle.putParcelable("sceneParams", new Bundle());
        intent.putExtras(bundle);
        intent.putExtra("record_id", record.getAppId());
        intent.putExtra("record_token", record.getStartToken());

        ContainerAnimModel containerAnimModel = new ContainerAnimModel();
        containerAnimModel.frontEnterAnim = R.anim.triver_pri_enter_up_in;
        containerAnimModel.backgroundEnterAnim = R.anim.triver_pri_enter_scale;
        containerAnimModel.frontExitAnim = R.anim.triver_pri_exit_scale;
        containerAnimModel.backgroundExitAnim = R.anim.triver_pri_exit_down_out;

        // An animation model stored under "containerAnim" in the record's scene params replaces
        // the default four-animation set.
        Bundle sceneFromRecord = record.getSceneParams();
        if (sceneFromRecord != null) {
            Serializable serializable = sceneFromRecord.getSerializable("containerAnim");
            if (serializable != null) {
                containerAnimModel = (ContainerAnimModel) serializable;
            }
        }

        final ActivityOptionsCompat options;
        // popExitAnim selects the slide-right pair; otherwise the front-enter and background-enter
        // animations of the chosen model are used.
        if (popExitAnim) {
            options =
                    ActivityOptionsCompat.makeCustomAnimation(
                            context, R.anim.ariver_fragment_translate_in_right, R.anim.ariver_fragment_translate_out_right);

        } else {
            options =
                    ActivityOptionsCompat.makeCustomAnimation(context, containerAnimModel.frontEnterAnim, containerAnimModel.backgroundEnterAnim);
        }

        if (context == null) {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        intent.setClass(context, record.getActivityClz());
        // The code comes from openApp's requestCode overload. It is honored only with an Activity
        // context; otherwise NEW_TASK is added and the code is ignored.
        Integer triverRequestCode = null;
        if (params != null && params.containsKey("triverRequestCode")) {
            triverRequestCode = params.getInt("triverRequestCode");
        }
        // The options bundle is passed only on API 16 and above; older versions start without the
        // custom animation.
        if (Build.VERSION.SDK_INT >= 16) {
            if (triverRequestCode != null && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, triverRequestCode, options.toBundle());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent, options.toBundle());
            }

        } else {
            if (triverRequestCode != null && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, triverRequestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
        // The end-of-launch stage is logged after the start call returns.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Launch", "End create activity");
        RemoteLogUtils.remoteEventLog("Triver", null, "EndCreateActivity", record.getAppId());
        return true;

    }

    /**
     * Wraps the real target intent in TriverProxyActivity, passing appId, targetIntent and the
     * animation model as extras. A non-Activity context gets NEW_TASK and its requestCode is
     * ignored. An Activity context with a code starts the proxy for a result.
     */
    static void startTargetWithProxy(Context context, String appId, Intent intent, ContainerAnimModel containerAnimModel, Integer requestCode) {
        Intent newTaskIntent = new Intent(context, TriverProxyActivity.class);
        newTaskIntent.addFlags(0x00010000);
        newTaskIntent.putExtra("appId", appId);
        newTaskIntent.putExtra("targetIntent", intent);
        newTaskIntent.putExtra("containerAnim", containerAnimModel);
        if (!(context instanceof Activity)) {
            newTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newTaskIntent);
        } else {
            if(requestCode != null) {
                ((Activity) context).startActivityForResult(newTaskIntent, requestCode);
            } else {
                context.startActivity(newTaskIntent);
            }
        }
        RemoteLogUtils.remoteEventLog("Triver", null, "StartActivity", appId);
        RVLogger.d(TAG, "new task mode, add proxy to main task");
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Launch", "End create activity");
    }

    /**
     * Moves the record's running task to the front with the slide-right animation. It returns
     * false only when no ActivityManager is available, and it relies on the record having running
     * task info.
     */
    public static boolean reShowAppTask(Context context, RVAppRecord record) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        final ActivityOptionsCompat options =
                ActivityOptionsCompat.makeCustomAnimation(
                        context, R.anim.ariver_fragment_translate_in_right, R.anim.ariver_fragment_translate_out_right);
        if (Build.VERSION.SDK_INT >= 16) {
            activityManager.moveTaskToFront(record.getRunningTaskInfo().id, 0, options.toBundle());
        } else {
            activityManager.moveTaskToFront(record.getRunningTaskInfo().id, 0);
        }
        return true;
    }

    /**
     * Closes every opened app: null tokens are skipped, and for each remaining record the proxy is
     * removed and the client finished. Exceptions are caught per record, so the loop continues.
     * Returns true whenever the token list is non-null, even if it is empty or every close failed.
     */
    public static boolean releaseAllApp() {
        List<Long> startTokens = AppManager.getInstance().getAllOpenedAppRecord();
        if (startTokens != null) {
            for (Long startToken : startTokens) {
                if (startToken == null) {
                    continue;
                }
                try {
                    RVAppRecord appRecord = RVMain.getAppRecord(startToken);
                    if (appRecord != null) {
                        AppManager.removeProxyAndFinish(appRecord.getAppId());
                        appRecord.finishClient();
                        RVLogger.d(TAG, "close app instance:" + appRecord.getAppId());
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "releaseAllApp error", e);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * A token above -1, including 0, is treated as found. Returns true only when a record exists
     * and was closed; an exception is logged and yields false.
     */
    public static boolean releaseApp(String appId) {
        long token = AppManager.getInstance().getStartToken(appId);
        if (token > -1) {
            try {
                RVAppRecord appRecord = RVMain.getAppRecord(token);
                if (appRecord != null) {
                    AppManager.removeProxyAndFinish(appRecord.getAppId());
                    appRecord.finishClient();
                    RVLogger.d(TAG, "close app instance:" + appRecord.getAppId());
                    return true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "releaseApp error："+appId, e);
            }
        }

        return false;
    }

    /**
     * Copies query parameters into a new Bundle. Empty keys, any case of "url", and empty values
     * are skipped, and values are trimmed. For a repeated key, getQueryParameter returns only the
     * first value. Example: ?url=x&Page= home &a= gives {Page:"home"}.
     */
    private static Bundle parseParams(Uri uri) {
        Bundle bundle = new Bundle();
        for (String k : uri.getQueryParameterNames()) {
            if (TextUtils.isEmpty(k) || "url".equals(k.toLowerCase())) {
                continue;
            }
            String v = uri.getQueryParameter(k);
            if (!TextUtils.isEmpty(v)) {
                bundle.putString(k, v.trim());
            }
        }

        return bundle;
    }

    public static void setDataSynced(boolean synced) {
        dataSynced = synced;
    }

    public static boolean isDataSynced() {
        return dataSynced;
    }

    /**
     * Only the exact lower-case "true" counts; "TRUE" and "1" both give false. isAppxHotChange and
     * isClearCache below follow the same rule.
     */
    public static boolean isDebug(Uri uri) {
        String _debug = uri.getQueryParameter("_debug");
        return "true".equals(_debug);
    }

    private static boolean isAppxHotChange(Uri uri) {
        String _debug = uri.getQueryParameter("_hot_change");
        return "true".equals(_debug);
    }

    private static boolean isClearCache(Uri uri) {
        String _debug = uri.getQueryParameter("_clear_cache");
        return "true".equals(_debug);
    }

    /**
     * The main process is taken to be the one whose name equals the package name. context is used
     * only on the first call; after that the cached answer is returned.
     */
    public static boolean isMainProcess(Context context) {
        if (isMainProcess == null) {
            String currentProcessName = ProcessUtils.getProcessName();
            String mainProcessName = context.getPackageName();
            isMainProcess = TextUtils.equals(currentProcessName, mainProcessName);
        }
        return isMainProcess;
    }

    /**
     * Scans the running processes for an exact name match, skipping entries with empty names.
     */
    public static boolean isProcessAlive(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (!TextUtils.isEmpty(info.processName) && info.processName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A process whose name contains ":wml" counts as tiny. A null or empty name gives false, and
     * the answer is cached after the first call.
     */
    public static boolean isTinyProcess() {
        if (isLiteProcess == null) {
            String processName = ProcessUtils.getProcessName();
            isLiteProcess = !TextUtils.isEmpty(processName) && processName.contains(":wml");
        }
        return isLiteProcess;
    }

    /**
     * Rules in order: a null uri gives false; a shop URL gives true; newInstance=true gives true;
     * a closed version-check switch gives false; a missing record or missing start params gives
     * true. Otherwise the result depends on the nbsource and nbsv comparison below.
     */
    private static boolean isNewInstance(RVAppRecord record, Uri uri) {
        boolean newInstance;
        if (uri == null) {
            return false;
        }
        if (TRiverUrlUtils.isShop(uri.toString())) {
            return true;
        }
        if ("true".equals(uri.getQueryParameter("newInstance"))) {
            newInstance = true;
        } else {
            if (CommonUtils.closeNewInstanceVersionCheck()) {
                return false;
            }

            if (record == null) {
                newInstance = true;
            } else {
                Bundle startParams = record.getStartParams();
                if (startParams == null) {
                    newInstance = true;
                } else {
                    String nbsource = startParams.getString("nbsource");
                    String nbsv = startParams.getString("nbsv");

                    String nbsourceNew = uri.getQueryParameter("nbsource");
                    String nbsvNew = uri.getQueryParameter("nbsv");

                    // TextUtils.equals treats two nulls as equal. So record nbsv=1 with uri nbsv=2
                    // gives true, while both being absent gives false.
                    newInstance = !TextUtils.equals(nbsource, nbsourceNew) || !TextUtils.equals(nbsv, nbsvNew);
                }
            }
        }
        return newInstance;
    }

    public static boolean isTriverUrl(Uri uri) {
        return TRiverUtils.isTriverUrl(uri);
    }

    /**
     * Clears both the app and plugin info caches. startClearCache calls this from its background
     * task when the appId is "all".
     */
    @WorkerThread
    public static void clearTriverCache() {
        AppInfoCenter.clearAllCache();
        PluginInfoCenter.clearAllCache();
    }
}
