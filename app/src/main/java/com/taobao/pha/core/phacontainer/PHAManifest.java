/*
 * Loads a container manifest, turns it into a PHAContainerModel, then gets the worker script and
 * runs it in a PHAWorker. The manifest can come from the network, from a preset JSON config, from
 * a JSON string passed to setup, or from an earlier prefetch instance. init loads on a scheduled
 * background task and posts delivery to mainHandler; fetchAppWorkerJS fetches the script and posts
 * its use back the same way. Results that arrive before any consumer registers wait in fields
 * until setManifestCallback, setWorkerJSCallback or setPHADataCallback hands them over. The script
 * runs once, and only after both the worker and the container exist, so setPHAContainer and
 * createPHAWorker each retry the pending script.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;
import anet.channel.thread.ThreadPoolExecutorFactory;

import anetwork.channel.Header;
import anetwork.channel.entity.BasicHeader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PHAManifest {
    /**
     * Receives the parsed model, or null when download, preset lookup or parsing produced nothing.
     */
    public interface IManifestDataCallback {
        void onManifestDataCallback(PHAContainerModel manifest);
    }

    /**
     * Receives the worker script text, either fetched here or forwarded from a prefetch instance.
     */
    public interface IDataCallback {
        void onDataCallback(String data);
    }

    /**
     * The three public setters run inline on the main looper and otherwise post here, so this
     * handler is expected to run on the main thread; all delivery to consumers and all script
     * execution go through it.
     */
    private final Handler mainHandler;

    /**
     * Set to "generic" by the two URL constructors and to "miniapp" by the navigation-bar
     * constructor; miniapp reads its flags in its constructor and parses the JSON given to setup
     * instead of downloading.
     */
    private final String containerType;

    /**
     * Model kept for a consumer that has not yet registered; a prefetch instance also keeps it
     * after handing it over, and isExpired reads it.
     */
    private PHAContainerModel mManifest;

    /**
     * Uptime in milliseconds when the manifest was delivered; isExpired measures age from here.
     */
    private long mCreateTime;

    /**
     * When set, init loads nothing itself and instead chains callbacks onto this instance, reusing
     * its manifest and worker script.
     */
    private PHAManifest mPrefetchManifest;

    /**
     * Separates "loaded, but the result was null" from "not loaded yet", because mManifest stays
     * null after a failed load.
     */
    private boolean mHasLoadedManifest;

    /**
     * Script waiting for a setWorkerJSCallback consumer; used when the worker is not created
     * early.
     */
    private String mWorkerJS;

    /**
     * Records an onResume that arrived before the worker existed, so createPHAWorker can trigger
     * the appear event later.
     */
    private boolean hasResumed;

    private IPHAContainer mPHAContainer;

    private boolean mIsPrefetch;
    /**
     * Set inside the synchronized fetchAppWorkerJS so the script is fetched at most once even if
     * two threads reach it.
     */
    private volatile boolean hasLoadedWorkerJS = false;
    /**
     * Once true, executeWorkerScript never runs a script again, and it keeps returning true.
     */
    private boolean hasExecWorkerJS = false;
    public boolean isWebViewTemplate = false;
    public boolean isOfflineResourceConfigured = false;
    /**
     * Stays -1 until a failure; the code writes 1 for a failed manifest download, 2 for invalid
     * JSON, 3 for a failed worker download, 4 for a failed engine init and 5 for a failed model
     * conversion. A later failure overwrites an earlier one.
     */
    public int errorCode = -1;
    public String errorMSG;
    public int manifestPrefetchType = 0; // 预加载类型 0:无 1:prefetch 2:prefetchVisited
    /**
     * For example, an offline-rule hit first sets 2; if the cache is empty, getWorkerJS then
     * overwrites it with 1 or 0, depending on where the script was found.
     */
    public int workerPrefetchType = -1; // worker拉去类型 -1：无  0:remote 1:prefetch 2:offline 3:worker.prefetch  4: worker.code
    /**
     * 是否提前创建worker,可以通过后台配置项、PHAGlobal中的单例对象来关闭
     */
    private volatile boolean enableCreateWorkerEarly = true;
    /**
     * 是否屏蔽native统计数据,可以通过后台配置项、PHAGlobal中的单例对象来关闭
     */
    private volatile boolean mDisableNativeStatistic = false;

    static String TAG;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        TAG = "PHAManifest";
    }

    /**
     * Latest worker data that arrived while no listener was set; each new value replaces the
     * previous one.
     */
    private JSONObject mData;

    private PHAWorker.IPHAAppDataListener mAppDataListener;

    private IManifestDataCallback mManifestCallback;

    private IDataCallback mWorkerJSCallback;

    /**
     * Created at most once by createPHAWorker; onDestroy releases it but does not clear the field.
     */
    private PHAWorker mWorker;

    /**
     * Blocks createPHAWorker after onDestroy, so a late manifest callback cannot start a new
     * worker.
     */
    private boolean mIsDestroyed;

    private final Uri mUri;

    private int navigationBarHeight;

    public PHADataPrefetch dataPrefetch;

    /**
     * The manifest's packageResources, kept only when it is a JSON object;
     * getMatchedPackageResourceValue looks packages up here.
     */
    private JSONObject mPackageResources;

    /**
     * Script waiting for both the worker and the container to exist; executeWorkerScript clears it
     * when it runs. A prefetch instance also serves it to later setWorkerJSCallback callers
     * without clearing it.
     */
    private String mWorkerJSForExec;

    /**
     * In seconds, so the default is 600 s (ten minutes); used when the manifest has no
     * cacheMaxAge. Prefetch instances replace it with the configured expiry time.
     */
    private double manifestExpiredTime = 10.0 * 60.0;

    /**
     * Engine failure message saved while no container was set, so setPHAContainer can downgrade
     * later.
     */
    private String mEngineInitFailMessage;

    // 性能打点
    public long manifestStartLoad;
    /**
     * Manifest and download timestamps use uptimeMillis while the worker-creation pair uses
     * elapsedRealtime, so intervals should be taken only within one pair, never across clocks.
     */
    public long manifestParseStart;
    public long manifestFinishedLoad;
    public long manifestParseEnd;
    public long workerDownloadStart;
    public long workerDownloadEnd;
    public long createWorkerStart;
    public long createWorkerEnd;

    /**
     * Builds a dependent instance; mPrefetchManifest must be assigned before init, because init
     * decides from it whether to chain onto the prefetch or to load.
     */
    public PHAManifest(Uri uri, String presetId, PHAManifest manifest, Handler mainHandler) {
        this.containerType = "generic";
        this.mainHandler = mainHandler;
        this.mPrefetchManifest = manifest;
        this.mUri = uri;
        init(uri, null, presetId, false);
    }

    /**
     * isPrefetch makes the instance keep its manifest and script for later consumers and skips
     * worker creation; isPrefetchVisited only marks manifestPrefetchType as 2.
     */
    public PHAManifest(Uri uri, String presetId, boolean isPrefetch, Handler mainHandler, boolean isPrefetchVisited) {
        this.containerType = "generic";
        this.mainHandler = mainHandler;
        this.mIsPrefetch = isPrefetch;
        this.mUri = uri;
        if (isPrefetchVisited) {
            this.manifestPrefetchType = 2;
        }
        init(uri, null, presetId, isPrefetch);
    }

    /**
     * Does not call init; nothing loads until setup supplies the manifest JSON, so the flags are
     * read from the config here instead.
     */
    public PHAManifest(Handler mainHandler, int navigationBarHeight, Uri uri) {
        this.containerType = "miniapp";
        this.mainHandler = mainHandler;
        this.mUri = uri;
        this.navigationBarHeight = navigationBarHeight;
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (null != tabContainerConfig) {
            String switchValue = tabContainerConfig.getConfig("enable_worker_create_early",
                "true");
            this.enableCreateWorkerEarly = "true".equals(switchValue);
            this.mDisableNativeStatistic = tabContainerConfig.disableNativeStatistic(uri);
        }
    }

    /**
     * A null container is ignored. If the JS engine already failed before any container was set,
     * the deferred downgrade happens here. Then the worker is given the container and any pending
     * script is retried, because execution needs both.
     */
    @UiThread
    public void setPHAContainer(IPHAContainer container) {
        if (null != container) {
            this.mPHAContainer = container;
            if (!TextUtils.isEmpty(this.mEngineInitFailMessage)) {
                try {
                    Uri uri = this.mPHAContainer.getPageUri();
                    String url = "";
                    if (null != uri) {
                        url = uri.toString();
                    }
                    this.mPHAContainer.downgrade(this.mPHAContainer.getContext(), url, false, 1);
                } catch (Throwable ignored) {
                }
            }
            if (null != this.mWorker) {
                this.mWorker.setPHAContainer(container);
                this.executeWorkerScript(this.mWorkerJSForExec, null);
            }
        }
    }

    /**
     * A dependent instance copies this value and the statistics flag in init, so both instances
     * agree on whether the worker is created early.
     */
    public boolean isEnableCreateWorkerEarly() {
        return enableCreateWorkerEarly;
    }

    public boolean isDisableNativeStatistic() {
        return mDisableNativeStatistic;
    }

    public String getContainerType() {
        return this.containerType;
    }

    public Uri getUri() {
        return mUri;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /**
     * Entry point for the miniapp constructor: presetId is null and containerType is "miniapp", so
     * init parses manifestJson directly without a network request.
     */
    public void setup(Uri uri, String manifestJson) {
        init(uri, manifestJson, null, false);
    }

    /**
     * Flags are set on the calling thread; everything else, from loading to parsing, runs on a
     * scheduled pool task.
     */
    private void init(Uri uri, String manifestJson, final String presetId, final boolean isPrefetch) {

        // With a null uri no task is submitted, so no manifest callback will ever fire.
        if (null == uri) {
            return;
        }
        // Miniapp instances already read their flags in the constructor.
        if (!"miniapp".equals(containerType)) {
            // prefetcher的数据以prefetcher为准
            if (null != mPrefetchManifest) {
                this.enableCreateWorkerEarly = mPrefetchManifest.isEnableCreateWorkerEarly();
                this.mDisableNativeStatistic = mPrefetchManifest.isDisableNativeStatistic();
            } else {
                ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                if (null != tabContainerConfig) {
                    String switchValue = tabContainerConfig.getConfig("enable_worker_create_early",
                        "true");
                    this.enableCreateWorkerEarly = "true".equals(switchValue);
                    this.mDisableNativeStatistic = tabContainerConfig.disableNativeStatistic(uri);
                }
            }
        }
        ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                manifestStartLoad = SystemClock.uptimeMillis();
                // Chaining path: the prefetch instance's callbacks fire at once on the main thread
                // if it already has results, or later when it finishes.
                if (mPrefetchManifest != null) {
                    boolean enableWorkerPrefectch = true;
                    ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                    if (null != tabContainerConfig) {
                        enableWorkerPrefectch = tabContainerConfig.enableWorkerPrefetch();
                    }
                    // 使用预加载的资源
                    final boolean finalEnableWorkerPrefectch = enableWorkerPrefectch;
                    mPrefetchManifest.setManifestCallback(new IManifestDataCallback() {
                        @Override
                        public void onManifestDataCallback(final PHAContainerModel manifest) {
                            // Runs on the main thread, so onManifestCallback and createPHAWorker
                            // are called on the main thread here, as on the normal path.
                            manifestPrefetchType = 1;
                            onManifestCallback(uri, manifest);

                            if (enableCreateWorkerEarly) {
                                createPHAWorker(uri);
                            }
                            // 非prefetch 或者 未配置prefetch时强制加载worker脚本
                            if ((null != manifest) && (null != manifest.worker) && (!manifest.worker.prefetch || !finalEnableWorkerPrefectch)) {
                                ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchAppWorkerJS(manifest);
                                    }
                                });
                            }
                        }
                    });

                    // Stamped even when worker prefetch is disabled, so it then marks the moment
                    // of chaining rather than a download.
                    workerDownloadStart = SystemClock.uptimeMillis();
                    if (enableWorkerPrefectch) {
                        mPrefetchManifest.setWorkerJSCallback(new IDataCallback() {
                            @Override
                            public void onDataCallback(String s) {
                                workerPrefetchType = 3;
                                if (enableCreateWorkerEarly) {
                                    // Runs now if both the worker and the container exist;
                                    // otherwise the script is parked for setPHAContainer or
                                    // createPHAWorker to retry.
                                    if (executeWorkerScript(s, null)) {
                                        return;
                                    }
                                    mWorkerJSForExec = s;
                                } else {
                                    onWorkerJSCallback(s);
                                }
                            }
                        });
                    }
                    // The dependent instance never loads on its own, even if the prefetch instance
                    // later delivers null.
                    return;
                }

                JSONObject manifestJsonObject = null;
                // Without a preset, generic containers download the manifest while miniapp
                // containers use the string passed to setup.
                if (presetId == null) {
                    String manifestString = manifestJson;
                    if (!"miniapp".equals(containerType)) {
                        manifestString = fetchManifest(uri.buildUpon().appendQueryParameter("wh_ttid",
                            "native").build().toString());
                    }
                    // Both stamps get the same value because parsing starts as soon as the string
                    // is available.
                    manifestFinishedLoad = manifestParseStart = SystemClock.uptimeMillis();
                    if (!TextUtils.isEmpty(manifestString)) {
                        try {
                            manifestJsonObject = JSON.parseObject(manifestString);
                        } catch (
                            Throwable e0) {
                            Log.e("pha_android", "new manifest parse manifest error!");
                            errorCode = 2;
                            errorMSG = "manifest parse error";
                        }
                    } else {
                        errorCode = 1;
                        errorMSG = "manifest download fail";
                    }
                } else {
                    // The preset config is one JSON object keyed by preset id; each value is a
                    // manifest object.
                    ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                    if (tabContainerConfig != null) {
                        String manifestPresets = tabContainerConfig.manifestPresets();
                        manifestFinishedLoad = manifestParseStart = SystemClock.uptimeMillis();
                        JSONObject manifests = null;
                        try {
                            manifests = JSON.parseObject(manifestPresets);
                        } catch (Throwable e) {
                        }
                        if (null != manifests) {
                            manifestJsonObject = manifests.getJSONObject(presetId);
                        }
                    }
                    // 缺省配置情况
                    if (manifestJsonObject == null) {
                        manifestJsonObject = new JSONObject();
                    }
                    // container缺省pages
                    if (!manifestJsonObject.containsKey("pages")) {
                        JSONObject pageObj = new JSONObject();
                        pageObj.put("path", uri.toString());
                        pageObj.put("manifest_preset", true);
                        JSONArray pages = new JSONArray();
                        pages.add(pageObj);
                        manifestJsonObject.put("pages", pages);
                    }
                }

                PHAContainerModel phaContainerModel = null;

                if (null != manifestJsonObject) {
                    try {
                        phaContainerModel = JSONObject.toJavaObject(manifestJsonObject, PHAContainerModel.class);
                        manifestParseEnd = SystemClock.uptimeMillis();
                        if (phaContainerModel != null && phaContainerModel.pages != null && phaContainerModel.pages.size() > 0) {
                            // Both flags are rewritten on every iteration, so isWebViewTemplate
                            // ends up describing only the last page.
                            for (PHAContainerModel.Page page : phaContainerModel.pages) {
                                PHAContainerModel.setUpLayoutIndex(phaContainerModel, page, phaContainerModel.offlineResources, uri);
                                isWebViewTemplate = page.html != null;
                                isOfflineResourceConfigured = phaContainerModel.offlineResources != null && phaContainerModel.offlineResources.size() > 0;
                            }
                        }
                    } catch (Throwable e0) {
                        Log.e(TAG, "Manifest parsing exception. " + e0.toString());
                        errorCode = 5;
                        errorMSG = "Manifest parsing exception. ";
                    }
                }

                final PHAContainerModel finalPHAContainerModel = phaContainerModel;

                // Delivered even when the model is null, so consumers learn the load failed;
                // prefetch instances never create a worker.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onManifestCallback(uri, finalPHAContainerModel);
                        if (!isPrefetch && enableCreateWorkerEarly) {
                            createPHAWorker(uri);
                        }
                    }
                });

                // The worker script fetch continues on this pool thread right after posting the
                // manifest; a prefetch instance fetches it only when both the manifest and the
                // config allow worker prefetch.
                if (phaContainerModel != null) {
                    if (!isPrefetch) {
                        fetchAppWorkerJS(phaContainerModel);
                    } else {
                        boolean enableWorkerPrefectch = true;
                        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                        if (null != tabContainerConfig) {
                            enableWorkerPrefectch = tabContainerConfig.enableWorkerPrefetch();
                        }
                        if (enableWorkerPrefectch) {
                            if (phaContainerModel.worker != null && phaContainerModel.worker.prefetch) {
                                fetchAppWorkerJS(phaContainerModel);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Calls made before the worker exists are dropped, not queued.
     */
    public void callJS(Object object) {
        if (null != mWorker) {
            mWorker.callJS(object);
        }
    }

    /**
     * Same as callJS: does nothing until the worker has been created.
     */
    public void evaluateJavaScript(String script) {
        if (null != mWorker) {
            mWorker.evaluateJavaScript(script);
        }
    }

    /**
     * Returns true once a script has run, whether now or earlier, so callers treat true as
     * "nothing to park" and false as "keep the script". All three conditions are required: a
     * worker, a container, and a non-empty script.
     */
    @UiThread
    public boolean executeWorkerScript(String workerJS, PHAWorker.WorkerJSCallback callback) {
        LogUtils.logd("exec worker js in pha manifest PRE!");
        if (!hasExecWorkerJS && null != mWorker && null != mPHAContainer && !TextUtils.isEmpty(workerJS)) {
            LogUtils.logd("exec worker js in pha manifest!");
            hasExecWorkerJS = true;
            mWorkerJSForExec = null;
            mWorker.executeWorkerScript(workerJS, callback);
        }
        return hasExecWorkerJS;
    }

    /**
     * Creates the worker at most once and never after onDestroy; it runs from the main-thread
     * manifest callbacks.
     */
    private void createPHAWorker(Uri uri) {
        if (null != uri && null == this.mWorker && !this.mIsDestroyed) {
            String url = uri.toString();
            if (!TextUtils.isEmpty(url)) {
                this.createWorkerStart = SystemClock.elapsedRealtime();
                this.mWorker = new PHAWorker(new AppContext(null, url, this.mDisableNativeStatistic,
                    this.containerType,
                    this.navigationBarHeight), new PHAWorker.IPHAAppDataListener() {
                    @Override
                    public void onGetData(JSONObject data) {
                        if (null != mAppDataListener) {
                            mAppDataListener.onGetData(data);
                        } else {
                            mData = data;
                        }
                    }
                }, new IJSEngineInstance.OnJSErrorListener() {
                    @Override
                    public void onJSError(String errorMsg) {
                        LogUtils.loge("js execute error " + errorMsg);
                    }
                });
                this.mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
                    @Override
                    public void onSuccess(IJSEngineInstance engine) {
                        createWorkerEnd = SystemClock.elapsedRealtime();
                    }

                    @Override
                    public void onFail(final String msg) {
                        try {
                            LogUtils.loge("js engine init fail message: " + msg);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPHAContainer != null) {
                                        Uri uri = mPHAContainer.getPageUri();
                                        String url = "";
                                        if (null != uri) {
                                            url = uri.toString();
                                        }
                                        mPHAContainer.downgrade(mPHAContainer.getContext(), url, false, 3);
                                    } else {
                                        // 容器尚未设置,待setPHAContainer时降级
                                        mEngineInitFailMessage = msg;
                                    }
                                    // 保存js引擎创建失败的错误信息后续写入统计信息
                                    errorCode = 4;
                                    errorMSG = msg;
                                }
                            });
                        } catch (Throwable throwable) {

                        }
                    }
                });
                // Order matters: the container is attached first so the retried script below can
                // run; then a resume that came before the worker existed is replayed.
                if (null != this.mPHAContainer) {
                    this.mWorker.setPHAContainer(this.mPHAContainer);
                }
                this.executeWorkerScript(this.mWorkerJSForExec, null);

                if (this.hasResumed) {
                    this.mWorker.triggerPHAAppear();
                }
            }
        }
    }

    /**
     * Returns false when no config is available, even though the config default for the key is
     * "true".
     */
    public boolean isDataPrefetchEnabled() {
        boolean enableDataPrefetchFeature = false;
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (null != tabContainerConfig) {
            String enableFeature = tabContainerConfig.getConfig("enable_data_prefetches", "true");
            if ("true".equals(enableFeature)) {
                enableDataPrefetchFeature = true;
            }
        }
        return enableDataPrefetchFeature;
    }

    /**
     * A prefetch instance always keeps the model for reuse and expiry checks; other instances keep
     * it only while no callback is registered.
     */
    public void onManifestCallback(@NonNull Uri uri, @Nullable PHAContainerModel manifestData) {
        mCreateTime = SystemClock.uptimeMillis();
        if (mIsPrefetch) {
            this.mManifest = manifestData;
            this.mHasLoadedManifest = true;
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (null != tabContainerConfig) {
                this.manifestExpiredTime = tabContainerConfig.manifestExpireTime();
            }
        }
        if (null != mManifestCallback) {
            this.mManifestCallback.onManifestDataCallback(manifestData);
        } else {
            this.mManifest = manifestData;
            this.mHasLoadedManifest = true;
        }
        // package预加载解析
        if (manifestData != null && (manifestData.packageResources instanceof JSONObject)) {
            mPackageResources = (JSONObject) manifestData.packageResources;
        }
        // 数据预加载任务解析
        if (isDataPrefetchEnabled() && !mIsPrefetch && manifestData != null && (manifestData.dataPrefetch instanceof JSONArray)) {
            dataPrefetch = new PHADataPrefetch(uri, (JSONArray) manifestData.dataPrefetch);
        }

    }

    /**
     * For example, with cacheMaxAge 300, expire becomes 300000 ms; a manifest delivered 200000 ms
     * ago is fresh, and one delivered 400000 ms ago is expired. A passed cacheExpireTime overrides
     * freshness, and a missing manifest always counts as expired.
     */
    public boolean isExpired() {
        boolean isExpired = true;
        if (null != this.mManifest) {
            double expire = this.manifestExpiredTime;
            if (null != this.mManifest.cacheMaxAge) {
                expire = this.mManifest.cacheMaxAge;
            }
            if (expire * 1000.0 >= SystemClock.uptimeMillis() - mCreateTime) {
                isExpired = false;
            }
            if (isGMTExpired(this.mManifest.cacheExpireTime)) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    /**
     * Parses an HTTP-style date in English with a time zone; an empty or unparsable string counts
     * as not expired.
     */
    public boolean isGMTExpired(String date) {
        boolean isExpired = false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z", Locale.ENGLISH);
            if (!TextUtils.isEmpty(date)) {
                Date now = new Date();
                Date expireDate = dateFormat.parse(date);
                if (expireDate.before(now)) {
                    isExpired = true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return isExpired;
    }

    /**
     * Compiles one offline-resource rule as a regular expression and adds it to allPatterns. Rules
     * shorter than three characters, such as "ab", are skipped. A rule that fails to compile is
     * logged, reported as an alarm and left out, so one bad rule does not stop the others.
     */
    private void addOfflineRule(String item, List<Pattern> allPatterns) {
        if (TextUtils.isEmpty(item)) {
            return;
        }

        String ruleRegexAsString = item; // Use original rule string for following code

        if (ruleRegexAsString != null) {
            if (ruleRegexAsString.length() < 3) {
                // Rules with less than 3 chars will be ignored
                LogUtils.logw(
                    "Rule ignored due to less than 3 chars: " + item);
                return;
            }

            try {
                Pattern pattern = Pattern.compile(ruleRegexAsString);
                allPatterns.add(pattern);
            } catch (Throwable pse) {
                LogUtils.logw("Rule compile with error: " + item);
                IAppMonitor appMonitor = AppMonitor.getInstance();
                if (appMonitor != null) {
                    AlarmObject alarm = new AlarmObject();
                    alarm.module = "PHA";
                    alarm.modulePoint = "Parse offline resource rule failed";
                    alarm.errorMsg = "Original rule: " + item;
                    appMonitor.commitAlarm(alarm);
                }
            }
        }
    }

    /**
     * Ensures the pending-data check and the listener assignment happen on the main thread, the
     * same thread that reads them.
     */
    public void setPHADataCallback(final PHAWorker.IPHAAppDataListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setPHADataCallbackInternal(listener);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPHADataCallbackInternal(listener);
                }
            });
        }
    }

    /**
     * Pending data is delivered once and then cleared; with a null listener it stays pending for
     * the next registration.
     */
    private void setPHADataCallbackInternal(PHAWorker.IPHAAppDataListener listener) {
        if (null != this.mData) {
            if (null != listener) {
                listener.onGetData(this.mData);
                this.mData = null;
            }
        }
        this.mAppDataListener = listener;
    }

    /**
     * Marshals to the main thread so registration cannot race with onManifestCallback, which is
     * also called on the main thread.
     */
    public void setManifestCallback(final IManifestDataCallback manifestCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setManifestCallbackInternal(manifestCallback);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setManifestCallbackInternal(manifestCallback);
                }
            });
        }
    }

    /**
     * Before any load the callback is stored; after a load it is called at once. A non-prefetch
     * instance clears the model after this first handoff, so a second caller would receive null.
     */
    private void setManifestCallbackInternal(IManifestDataCallback manifestCallback) {
        if (!this.mHasLoadedManifest && null == this.mManifest) {
            this.mManifestCallback = manifestCallback;
        } else {
            if (null != manifestCallback) {
                manifestCallback.onManifestDataCallback(this.mManifest);
                // 预加载情况下要返回结果,以给后续逻辑使用,预加载完成后数据不会被清理
                if (!this.mIsPrefetch) {
                    this.mManifest = null;
                }
            }
        }
    }

    /**
     * Reports the request URL to the logger when one exists, then downloads with an assembled
     * user-agent header; an empty result is treated by init as a failed download.
     */
    private String fetchManifest(String url) {
        if (PHAGlobal.instance() != null) {
            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
            if (loggerHandler != null) {
                JSONObject data = new JSONObject();
                data.put("url", url);
                loggerHandler.reportAlarmSuccess("PHA",
                    "manifestRequest", data.toJSONString());
            }
        }
        List<Header> headers = new ArrayList<>();
        Header userAgentheader = new BasicHeader("user-agent", CommonUtils.assembleUserAgent());
        headers.add(userAgentheader);
        return NetworkUtils.requestRemote(url, headers);
    }

    /**
     * Hands the script to the registered consumer, or stores it for setWorkerJSCallback.
     */
    public void onWorkerJSCallback(String data) {
        LogUtils.logd("on worker js callback!");
        if (null != this.mWorkerJSCallback) {
            this.mWorkerJSCallback.onDataCallback(data);
        } else {
            this.mWorkerJS = data;
        }
    }

    public void setWorkerJSCallback(final IDataCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setWorkerJSCallbackInternal(callback);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setWorkerJSCallbackInternal(callback);
                }
            });
        }
    }

    /**
     * A prefetch instance serves mWorkerJSForExec without clearing it, so it can feed several
     * dependents; a normal instance hands over mWorkerJS once. With no script yet, the callback is
     * stored for a later delivery.
     */
    private void setWorkerJSCallbackInternal(IDataCallback callback) {
        String workerJs = null;
        // 预加载情况下读取全局变量
        if (mIsPrefetch) {
            workerJs = mWorkerJSForExec;
        } else {
            workerJs = mWorkerJS;
            mWorkerJS = null;
        }
        if (!TextUtils.isEmpty(workerJs)) {
            if (null != callback) {
                callback.onDataCallback(workerJs);
            }
        } else {
            this.mWorkerJSCallback = callback;
        }
    }

    /**
     * Source order: inline worker.source first, then the offline cache when a rule matches the
     * URL, then the worker handler and the network through getWorkerJS.
     */
    private synchronized void fetchAppWorkerJS(PHAContainerModel phaContainerModel) {
        if (!hasLoadedWorkerJS && phaContainerModel != null && phaContainerModel.worker != null) {
            LogUtils.logd("fetch worker js!");
            // worker只执行一次
            hasLoadedWorkerJS = true;
            String resource = "";
            if (!TextUtils.isEmpty(phaContainerModel.worker.source)) {
                this.workerDownloadStart = SystemClock.uptimeMillis();
                resource = phaContainerModel.worker.source;
                workerPrefetchType = 4;
            } else if (!TextUtils.isEmpty(phaContainerModel.worker.url)) {
                workerDownloadStart = SystemClock.uptimeMillis();
                try {
                    List<Pattern> allPatterns = null;
                    // Offline lookup is attempted only when the manifest lists offlineResources;
                    // otherwise allPatterns stays null and the hit test is skipped.
                    if (phaContainerModel.offlineResources != null) {
                        allPatterns = new ArrayList<>();
                        for (String item : phaContainerModel.offlineResources) {
                            addOfflineRule(item, allPatterns);
                        }
                    }
                    Uri workerJsURI = Uri.parse(phaContainerModel.worker.url);
                    // On a hit the cached copy is used; if the cache is empty, the script is
                    // downloaded and saved so later loads can read it.
                    if (allPatterns != null && OfflineResourceManager.getInstance().hitTest(workerJsURI,
                        allPatterns)) {
                        resource = OfflineResourceManager.getInstance().getResource(workerJsURI, null, null);
                        workerPrefetchType = 2;
                        if (TextUtils.isEmpty(resource)) {
                            resource = getWorkerJS(phaContainerModel.worker.url);
                            OfflineResourceManager.getInstance().saveResource(workerJsURI, resource);
                            LogUtils.logd("save worker js to cache!");
                        } else {
                            LogUtils.logd("read worker js form cache!");
                        }
                    }
                } catch (Throwable throwable) {
                    LogUtils.logd("get offline error : " + throwable.getMessage());
                }
                if (TextUtils.isEmpty(resource)) {
                    resource = getWorkerJS(phaContainerModel.worker.url);
                }
            }
            workerDownloadEnd = SystemClock.uptimeMillis();
            final String finalWorkerJS = resource;
            // Without early worker creation, a normal instance hands the script to its consumer.
            // Otherwise it tries to run it; if it cannot run yet, it parks it, and a prefetch
            // instance also forwards it to its dependent's callback.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!enableCreateWorkerEarly && !mIsPrefetch) {
                        onWorkerJSCallback(finalWorkerJS);
                    } else {
                        if (!executeWorkerScript(finalWorkerJS, null)) {
                            mWorkerJSForExec = finalWorkerJS;
                            if (mIsPrefetch && null != mWorkerJSCallback) {
                                mWorkerJSCallback.onDataCallback(finalWorkerJS);
                            }
                        }
                    }
                }
            });
            // Reported after the fetch, including the page URL only when a container is already
            // attached.
            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
            if (loggerHandler != null) {
                JSONObject data = new JSONObject();
                if (mPHAContainer != null) {
                    Uri uri = mPHAContainer.getPageUri();
                    if (uri != null) {
                        data.put("url", uri.toString());
                    }
                }
                loggerHandler.reportAlarmSuccess("PHA",
                    "loadAppWorker", data.toJSONString());
            }
        }
    }

    /**
     * Asks the adapter's worker handler first and downloads only when that returns empty. With no
     * adapter or handler it returns "" without any download and without setting errorCode.
     */
    private String getWorkerJS(String url) {
        String workerJS = "";
        if (PHAGlobal.instance().adapter() != null && PHAGlobal.instance().adapter().getWorkerHandler() != null) {
            workerJS =
                PHAGlobal.instance().adapter().getWorkerHandler().getWorkerJs(url);
            if (TextUtils.isEmpty(workerJS)) {
                workerJS = NetworkUtils.requestRemote(url, null);
                workerPrefetchType = 0;
                if (TextUtils.isEmpty(workerJS)) {
                    errorCode = 3;
                    errorMSG = "worker download fail";
                    LogUtils.logd(errorMSG);
                }

            } else {
                workerPrefetchType = 1;
            }
        }
        return workerJS;
    }

    /**
     * Before the worker exists, the appear event is remembered instead of being lost.
     */
    public void onResume() {
        if (null != this.mWorker) {
            this.mWorker.triggerPHAAppear();
        } else {
            this.hasResumed = true;
        }
    }

    /**
     * Clears callbacks and the container so no later delivery reaches a destroyed consumer;
     * mIsDestroyed prevents a late manifest callback from creating a new worker.
     */
    public void onDestroy() {
        this.mAppDataListener = null;
        this.mIsDestroyed = true;
        if (null != this.mWorker) {
            this.mWorker.release();
        }
        this.mManifestCallback = null;
        this.mWorkerJSCallback = null;
        mPHAContainer = null;
        this.dataPrefetch = null;
        LogUtils.logd("pha manifest destroy");
    }

    /**
     * Returns null both when the manifest had no package resources and when this package is not
     * listed.
     */
    public String getMatchedPackageResourceValue(String packageName) {
        if (mPackageResources == null) {
            return null;
        }
        if (mPackageResources.containsKey(packageName)) {
            return mPackageResources.getString(packageName);
        } else {
            return null;
        }
    }
}
