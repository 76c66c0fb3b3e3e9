/*
 * Decides for each plugin whether its resources come from a TelvoTec pack, found through
 * IZCacheProxy and TelvoTecUtils file paths, or from the wrapped PluginResourceDelegate, and
 * answers availability, download, install and install-path requests on that basis. Every plugin
 * method re-runs the same routing test: the pack data must parse and TelvoTec must be open for the
 * plugin's app id. downloadPlugins splits the missing plugins into two queues and starts TelvoTec
 * pack updates on an executor and delegate downloads asynchronously. Both kinds report to one
 * shared callback, and the caller blocks on a latch until all finish. isAvailable also sends one
 * cache-monitor record per plugin model and marks the model's extend info so it is not sent again.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.center.AppInfoStrategy;
import com.alibaba.triver.center.PluginInfoCenter;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Routes each plugin between the TelvoTec pack store and the basic delegate. A plugin takes the
 * TelvoTec route only when its pack data parses and TelvoTec is open for its app key. Otherwise the
 * delegate handles it. A null delegate makes every public method take its failure or empty path.
 */
public class TriverPluginResourceManager implements RVPluginResourceManager {

    private static final String TAG = "TriverPluginResourceManager";
    /**
     * Key stored as true in a plugin's extend info once its cache-monitor record has been handled,
     * so each PluginModel instance reports at most once.
     */
    private static final String TAKE_PAK_ALREADY = "takePkgAlready";
    /**
     * Set only by the constructor and never reassigned in this class.
     */
    private PluginResourceDelegate delegate;

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
    }

    public TriverPluginResourceManager(PluginResourceDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Does not use the delegate. It first checks PluginInfoCenter's stored model and fetches
     * synchronously only on a miss. A hit keeps strategy NONE and cost 0. A miss times the fetch,
     * saves the result and switches strategy to SYNC_LOAD.
     */
    @Nullable
    @Override
    public PluginModel requestPluginModel(String appId, String version, String pluginId, App app, ApiContext apiContext) {
        long startTime = System.currentTimeMillis();
        long cost = 0;
        AppInfoStrategy strategy = AppInfoStrategy.NONE;
        HashMap<String, String> extraData = new HashMap<>();
        PluginModel result = PluginInfoCenter.getPluginInfo(appId, version, pluginId);
        if (result == null) {
            long start = System.currentTimeMillis();
            result = PluginInfoCenter.updatePluginInfo(appId, version, pluginId, app, apiContext, extraData);
            cost = System.currentTimeMillis() - start;
            PluginInfoCenter.savePluginInfo(appId, result);
            strategy = AppInfoStrategy.SYNC_LOAD;
        }
        // extraData holds whatever updatePluginInfo added on a miss and stays empty on a hit.
        CommonUtils.monitorPluginModelRequest(version, pluginId, app, extraData, result, cost, strategy);
        // This time covers the whole call, including the lookup, while cost above covers only the
        // fetch.
        RVLogger.d(TAG, "pluginModel request coast:" + (System.currentTimeMillis() - startTime) + ", strategy:" + strategy);
        return result;
    }
    @Override
    public boolean isAvailable(List<PluginModel> pluginModels) {
        // An empty list counts as available, and this check runs before the delegate check, so
        // even a null delegate answers true here.
        if (pluginModels.size() == 0) {
            RVLogger.e(TAG, "plugin list is null");
            return true;
        }
        if (delegate == null) {
            RVLogger.e(TAG, "plugin manager init fatal");
            return false;
        }
        RVLogger.d(TAG, "plugin isAvailable, num = " + pluginModels.size());
        // Returns false at the first plugin that fails, so true means every plugin passed. A
        // basic-route plugin the delegate has sends no monitor record.
        for (int i = 0; i < pluginModels.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(pluginModels.get(i));
            // For the TelvoTec route, a plugin counts as available when either a TelvoTec file path
            // exists or the delegate already has it.
            if (data != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(pluginModels.get(i).getAppId())) {
                String res = TelvoTecUtils.getTelvotecFilePath(pluginModels.get(i).getAppId(), data.name, data.config.toString());
                // Example: TelvoTec is open, the pack path is empty and the delegate lacks the
                // plugin, so the monitor gets miss=true, final=false and the method returns false.
                // If only the path is empty but the delegate has the plugin, the code falls
                // through as available.
                if (TextUtils.isEmpty(res) && !this.delegate.isAvailable(pluginModels.get(i))) {
                    try {
                        commitPluginResourceCacheMonitor(pluginModels.get(i), data, true, false);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + pluginModels.get(i).getAppId() + " isAvailable false, both telvotec and basic");
                    return false;
                }
                try {
                    // Reached when the plugin is available by either source. The miss flag records
                    // whether the TelvoTec path was empty.
                    commitPluginResourceCacheMonitor(pluginModels.get(i), data, TextUtils.isEmpty(res), true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                RVLogger.d(TAG, "plugin " + i + ", id " + pluginModels.get(i).getAppId() + " isAvailable true, " + (TextUtils.isEmpty(res) ? "telvotec" : "basic"));
            } else {
                if (!this.delegate.isAvailable(pluginModels.get(i))) {
                    try {
                        // With null pack data the monitor record carries an empty pack name and
                        // JSON, and miss=false.
                        commitPluginResourceCacheMonitor(pluginModels.get(i), null, false, false);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    RVLogger.d(TAG, "plugin " + i + ", id " + pluginModels.get(i).getAppId() + " isAvailable false, basic");
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public void downloadPlugins(final List<PluginModel> pluginModels, final PluginDownloadCallback pluginDownloadCallback) {
        // A null delegate is reported with code 3 before the list is checked. An empty list below
        // returns without calling any callback.
        if (delegate == null) {
            pluginDownloadCallback.onFailed(3, "inner error");
            return;
        }
        if (pluginModels.size() == 0) {
            RVLogger.e(TAG, "plugin downloadApp but no plugin model.");
            return;
        }

        final List<PluginModel> telvotecPlugins = new ArrayList<>();
        final List<PluginModel> basicPlugins = new ArrayList<>();

        // TelvoTec plugins are queued only when their pack file is absent, and basic plugins only
        // when the delegate lacks them. Present ones are neither counted nor fetched.
        for (int i = 0; i < pluginModels.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(pluginModels.get(i));
            if (data != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(pluginModels.get(i).getAppId())) {
                String res = TelvoTecUtils.getTelvotecFilePath(pluginModels.get(i).getAppId(), data.name, data.config.toString());
                if (TextUtils.isEmpty(res)) {
                    telvotecPlugins.add(pluginModels.get(i));
                }
            } else {
                if (!this.delegate.isAvailable(pluginModels.get(i))) {
                    basicPlugins.add(pluginModels.get(i));
                }
            }
        }

        // Everything is already present, so success is reported at once and no executor or latch
        // is used.
        if (telvotecPlugins.size() <= 0 && basicPlugins.size() <= 0) {
            RVLogger.e(TAG, "plugin we should have at least one plugin modle.");
            pluginDownloadCallback.onSuccess();
            return;
        }
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // Example: two missing TelvoTec plugins and one missing basic plugin give a count of 3.
        // Each item callback counts down once, so the wait ends after the third.
        final CountDownLatch countDownLatch = new CountDownLatch(telvotecPlugins.size() + basicPlugins.size());
        // The first of an item failure, the timeout, interruption or the final success to claim
        // this flag is the only overall result sent. onSingleFailed is not guarded and fires for
        // every failed item.
        final AtomicBoolean isCallbackCalled = new AtomicBoolean(false);
        // Shared by the TelvoTec runnables and the delegate's async downloads, so it may run on
        // several threads.
        final InnerPluginDownloadCallback callback = new InnerPluginDownloadCallback() {
            @Override
            public void onSuccess(PluginModel pluginModel) {
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + pluginModel, "Plugin", null, null, null);
                RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " downloadPlugin item success");
                countDownLatch.countDown();
            }

            @Override
            public void onFailed(PluginModel pluginModel, int errorCode, String message) {
                // A failed item is retried synchronously through delegate.downloadApp on whichever
                // thread reported it. A non-empty returned path counts as recovered. Only an empty
                // return sends the overall failure, code 1, and only if no other result has
                // claimed the flag.
                pluginDownloadCallback.onSingleFailed(pluginModel, errorCode, message);
                RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " downloadPlugin item failed, code = " + errorCode + ", msg = " + message);
                if (delegate != null) {
                    String res = delegate.downloadApp(pluginModel);
                    if (TextUtils.isEmpty(res) && isCallbackCalled.compareAndSet(false, true)) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", "pluginId" + pluginModel, "Plugin", null, null, null);
                        pluginDownloadCallback.onFailed(1, pluginModel.getAppId() + " download failed");
                        RVLogger.e(TAG, "plugin " + pluginModel.getAppId() + " downloadPlugins failed because of " + pluginModel.getAppId());
                    } else {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + pluginModel, "Plugin", null, null, null);
                    }
                }
                // Counts down after the retry in both outcomes, so a recovered item still lets the
                // latch reach zero, and the retry time counts against the wait.
                countDownLatch.countDown();
            }
        };

        // Re-parses because the runnable needs name and config. Each queued plugin already passed
        // the same non-null check.
        for (int i = 0; i < telvotecPlugins.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(telvotecPlugins.get(i));
            if (data != null) {
                // Each TelvoTec pack update runs as its own task on the URGENT_DISPLAY executor.
                executorService.getExecutor(ExecutorType.URGENT_DISPLAY).execute(new PluginRunnable(telvotecPlugins.get(i), data, callback));
            }
        }

        for (int i = 0; i < basicPlugins.size(); i++) {
            PluginModel pluginModel = basicPlugins.get(i);
            if (pluginModel != null) {
                RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_PLUGIN", "pluginId" + pluginModel, "Plugin", null, null, null);
            }
            // The delegate reports through the same item callback, so each basic download counts
            // the latch down too.
            this.delegate.downloadAppAsync(pluginModel, callback);
        }

        try {
            // Reaching the 15 000 ms limit before all items finish is reported as a timeout
            // failure, and only one result is ever reported.
            if (!countDownLatch.await(15000, TimeUnit.MILLISECONDS)) {
                if (isCallbackCalled.compareAndSet(false, true)) {
                    pluginDownloadCallback.onFailed(2, "request timeout");
                    RVLogger.e(TAG, "plugin downloadPlugins timeout");
                }
            } else if (isCallbackCalled.compareAndSet(false, true)) {
                pluginDownloadCallback.onSuccess();
                RVLogger.d(TAG, "plugin downloadPlugins success");
            }
        } catch (InterruptedException e) {
            // Interruption is reported with the same code 2 and message as a timeout.
            if (isCallbackCalled.compareAndSet(false, true)) {
                pluginDownloadCallback.onFailed(2, "request timeout");
                RVLogger.e(TAG, "plugin downloadPlugins failed");
            }
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
    
    /**
     * Builds one (model, path) pair per plugin in input order, using the TelvoTec path when
     * non-empty and otherwise the delegate's path. All pairs are passed in a single onSuccess. The
     * delegate path is not checked, and an empty list yields onSuccess with an empty list.
     */
    @Override
    public void installPlugins(List<PluginModel> pluginModels, @Nullable PluginInstallCallback pluginInstallCallback) {
        if (delegate == null) {
            pluginInstallCallback.onFailed(2, "delegate is null");
            return;
        }
        List<Pair<PluginModel, String>> resList = new ArrayList<>();

        for (int i = 0; i < pluginModels.size(); i++) {
            ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(pluginModels.get(i));
            // Starts empty so that a plugin not on the TelvoTec route, or with no TelvoTec file, falls
            // through to the delegate.
            String res = "";
            if (data != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(pluginModels.get(i).getAppId())) {
                res = TelvoTecUtils.getTelvotecFilePath(pluginModels.get(i).getAppId(), data.name, data.config.toString());
            }
            // The data check repeats the routing condition, since res stays empty whenever data is
            // null.
            if (data != null && !TextUtils.isEmpty(res)) {
                resList.add(Pair.create(pluginModels.get(i), res));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + pluginModels.get(i).getAppId() + " installPlugins use telvotec, res = " + res);
            } else {
                res = this.delegate.getInstallPath(pluginModels.get(i));
                resList.add(Pair.create(pluginModels.get(i), res));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + pluginModels.get(i).getAppId() + " installPlugins use basic, res = " + res);
            }
        }
        pluginInstallCallback.onSuccess(resList);
    }
    @Override
    public String getInstallPath(PluginModel pluginModel) {
        if (delegate == null) {
            return "";
        }
        ResUtils.PackPluginData data = ResUtils.parseSinglePackPluginData(pluginModel);
        String path = "";
        if (data != null && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(pluginModel.getAppId())) {
            path = TelvoTecUtils.getTelvotecFilePath(pluginModel.getAppId(), data.name, data.config.toString());
        }
        if (data != null && !TextUtils.isEmpty(path)) {
            RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " getInstallPath use telvotec, res = " + path);
            return path;
        }
        String res = this.delegate.getInstallPath(pluginModel);
        RVLogger.d(TAG, "plugin " + pluginModel.getAppId() + " getInstallPath use basic, res = " + res);
        return res;
        
    }

    /**
     * Runs only in the main process and only once per model instance. Any Throwable, including one
     * from the monitor proxy, is caught and logged here.
     */
    private void commitPluginResourceCacheMonitor(PluginModel pluginModel, ResUtils.PackPluginData data, boolean telvotecResourceMiss, boolean finalResult) {
        try {
            if (!Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            if (pluginModel.getExtendInfo() == null) {
                // Gives the model an extend info object so the once-only marker can be stored on
                // it.
                pluginModel.setExtendInfo(new JSONObject());
            }
            if (pluginModel.getExtendInfo() != null &&
                    pluginModel.getExtendInfo().containsKey(TAKE_PAK_ALREADY) &&
                    pluginModel.getExtendInfo().getBoolean(TAKE_PAK_ALREADY)) {
                return;
            } 
            // The marker is set before the record is sent, so a commit that throws is not
            // attempted again for this model.
            pluginModel.getExtendInfo().put(TAKE_PAK_ALREADY, true);
            String packName = "";
            String packJson = "";
            if (data != null) {
                packName = data.name;
                if (data.config != null) {
                    packJson = data.config.toString();
                }
            }
            // telvotecResourceMiss is true when the TelvoTec path was empty; finalResult is the
            // availability answer given for this plugin.
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverPluginResourceCache(pluginModel, packName, packJson, false, telvotecResourceMiss, finalResult);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable.getMessage());
        }
    }

    /**
     * Runs one remote TelvoTec pack update and maps its result onto the shared item callback.
     */
    class PluginRunnable implements Runnable {
        static {
            Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
        }

        /**
         * Copies the pack name and the config's string form at construction, so packPluginData and
         * its config must be non-null here.
         */
        public PluginRunnable(PluginModel pluginModel, ResUtils.PackPluginData packPluginData, InnerPluginDownloadCallback callback) {
            this.pluginModel = pluginModel;
            this.name = packPluginData.name;
            this.config = packPluginData.config.toString();
            this.callback = callback;
        }
        PluginModel pluginModel;
        String name;
        String config;
        InnerPluginDownloadCallback callback;
        @Override
        public void run() {
            // The outcome depends on the returned Bundle and its "error" entry. A missing bundle
            // or missing error object is a failure with code -1.
            Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(name, config, 6);
            if (bundle == null) {
                callback.onFailed(pluginModel, -1, "bundle is null");
                TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, "UPDATE_PACK_RETURN_NULL");
            } else {
                // Only errCode 0 counts as success. Every branch also records a hit-rate event,
                // with a reason string that is empty on success.
                com.taobao.zcachecorewrapper.model.Error error = (com.taobao.zcachecorewrapper.model.Error) bundle.get("error");
                if (error == null) {
                    callback.onFailed(pluginModel, -1, "error is null");
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, "ERROR_IS_NULL");
                } else if (error.errCode != 0) {
                    callback.onFailed(pluginModel, error.errCode, error.errMsg);
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, error.errCode + "");
                } else {
                    // The item callback runs before the hit-rate event, so the waiting thread may
                    // resume before this event is recorded.
                    callback.onSuccess(pluginModel);
                    TriverResourceMonitor.resourceHitRate(pluginModel, true, true, name, config, "");
                }
            }
        }
    }
}
