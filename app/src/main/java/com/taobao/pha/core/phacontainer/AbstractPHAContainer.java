/*
 * Binds a PHA page container to an Activity, or to an embedded tab container, and to a manifest
 * and a JavaScript worker. The constructor reads launch data from the intent, decides whether
 * manifest mode applies, and looks up the manifest by hash code. It then either builds its own
 * PHAWorker or, when the manifest asks for early worker creation, registers itself and its data
 * listener on the manifest, which then receives all script calls. Lifecycle callbacks send appear
 * and disappear events to whichever side runs the worker, apply navigation bar options from URL
 * query parameters, and manage a splash fragment. Timing marks gather in the shared
 * performanceData object; stage events raised before onStart are held in fields and sent from
 * onStart, and the whole object is reported in onDestroy.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPHAContainer implements IPHAContainer {

    /**
     * Taken from the container proxy at construction and set to null in onDestroy; methods that
     * check getContext() for null therefore do nothing after destruction.
     */
    private Activity mActivity;
    /**
     * Receives worker data unchanged, but only data that carries an "app" key.
     */
    private PHAWorker.IPHAAppDataListener mAppDataListener;
    /**
     * Receives the merged PHAContainerModel, both from worker data without an "app" key and from
     * setAppManifest.
     */
    private IPHAAppDataListener mAppDataModelListener;
    /**
     * Built only when enableCreateWorkerEarly is false; in early mode the manifest runs the worker
     * and this field stays null.
     */
    private PHAWorker mWorker;

    private PHAManifest phaManifest;
    /**
     * Chooses where script calls, events and worker scripts go: true means phaManifest, false
     * means mWorker.
     */
    private boolean enableCreateWorkerEarly;
    private boolean mActivityFinished = false;
    /**
     * Restored from the "pha_save_instance" flag written by onSaveInstanceState; true means the
     * Activity is being rebuilt, and onBeforeCreate then reloads the manifest.
     */
    private boolean isDestroyed = false;
    private boolean isImmersiveStatus = false;
    private boolean isNavigationBarHidden = false;
    /**
     * Always true for an embedded container; otherwise set by checkNewManifest from the URL and
     * intent extras.
     */
    private boolean mIsPHAManifest = false;
    private boolean mIsInContainer = false;

    /**
     * Key into PHAManifestManager; -1 when the intent supplies none.
     */
    private int manifestHashCode = -1;
    private PHAWorker.IPHAAppDataListener mOriginAppDataListener;
    /**
     * -1 means no container error; the JS engine failure path sets it to 4, and onDestroy reports
     * it.
     */
    private int errorCode = -1;

    private String errorMSG;

    /**
     * Collects timestamps by name; most writers skip zero values, so an absent key means the stage
     * was not observed. It is sent as one JSON string in onDestroy.
     */
    private JSONObject performanceData = new JSONObject();

    private String mCurrentPageUrl;
    private boolean mIsHitPreload;
    public String mPreloadUrl;
    private ITabContainerProxy mContainerProxy;
    private boolean mIsActionBarTransparent;

    private PHAContainerModel mPHAContainerModel;

    private boolean mDisableNativeStatistic = false;

    /**
     * Navigation start from the intent; onStart reports it and resets it to 0.
     */
    private long navTime;

    private Uri mPageUri;
    private String mPageUrlKey;

    private String mContainerType;

    /**
     * Returned by performanceReport; 0 when neither the intent nor the saved state provides it.
     */
    private long navTimeUTC;
    /**
     * 是否已上报渲染阶段的事件
     */
    private boolean hasReportEvaluate = false;
    /**
     * whether onStart had been finished.
     */
    private boolean hasStart = false;
    /**
     * pha performance
     */
    private long pageCreateTime;
    /**
     * This field and the next hold stage times that arrive before onStart, so onStart can report
     * them later.
     */
    private long workerDownloadStartTime;
    private long workerEvaluateEndTime;
    /**
     * Copied from the manifest and passed to AppContext when the worker is built.
     */
    private int mNavigationBarHeight;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    public AbstractPHAContainer(ITabContainerProxy containerProxy, boolean isInContainer, int manifestHashCode) {
        this.mContainerProxy = containerProxy;
        this.mIsInContainer = isInContainer;

        // The Activity is fetched once; a proxy that returns null leaves getContext() null, and
        // most lifecycle methods then return early.
        mActivity = mContainerProxy.getActivity();
        // A standalone container takes its URL, timings and manifest key from the launching
        // intent.
        if (!mIsInContainer){
            Intent intent = null;
            if (mActivity != null) {
                intent = mActivity.getIntent();
            }
            //保存performance中的navTime字段
            if (intent != null && performanceData != null) {
                navTime = intent.getLongExtra("pha_timestamp", 0);
                navTimeUTC = intent.getLongExtra("pha_timestamp_UTC", 0);
                // A value of 0 means the extra was absent, so the key is left out of
                // performanceData.
                if (0 != navTime)
                performanceData.put("pageNavigationStart", navTime);
                if (0 != navTimeUTC)
                performanceData.put("pageNavigationStartUTC", navTimeUTC);
            }
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                if (uri != null && uri.isHierarchical()) {
                    String orginUrl = intent.getStringExtra("orginUrl");
                    this.manifestHashCode = intent.getIntExtra("pha_manifest_key", -1);

                    if (TextUtils.isEmpty(orginUrl)) {
                        mPageUri = uri.buildUpon().scheme("https").build();
                    } else {
                        mPageUri = Uri.parse(orginUrl);
                    }
                    mPageUrlKey = CommonUtils.getUrlKey(mPageUri);
                }
            }
            // Runs after mPageUri is set, because checkNewManifest reads the pha_manifest
            // parameter from mPageUri.
            checkNewManifest(mPageUri,intent);
        }else {
            // An embedded container receives its manifest key from the caller and always runs in
            // manifest mode.
            this.manifestHashCode = manifestHashCode;
            mIsPHAManifest = true;
        }
        if (mIsPHAManifest) {
            // A missing manifest leaves the default flags in place; onBeforeCreate later falls
            // back via downgrade.
            phaManifest = PHAManifestManager.getInstance().getManifest(this.manifestHashCode);
            if (phaManifest != null) {
                enableCreateWorkerEarly = phaManifest.isEnableCreateWorkerEarly();
                mDisableNativeStatistic = phaManifest.isDisableNativeStatistic();
                mContainerType = phaManifest.getContainerType();
                mNavigationBarHeight = phaManifest.getNavigationBarHeight();
            }
        }
        // Single data entry point, passed either to the worker or to the manifest. Payloads with
        // an "app" key go unchanged to mAppDataListener; all others are merged into the container
        // model, published, and may show the splash view.
        mOriginAppDataListener = new PHAWorker.IPHAAppDataListener() {
            @Override
            public void onGetData(JSONObject appData) {
                if (appData.containsKey("app")) {
                    if (null != mAppDataListener) {
                        mAppDataListener.onGetData(appData);
                    }
                } else {
                    try {
                        // The new payload is passed as the preferred side of the merge, so its
                        // fields replace the current model; only an empty offlineResources list is
                        // filled from the current model.
                        mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel, JSONObject.toJavaObject(appData, PHAContainerModel.class));

                        if (mAppDataModelListener != null) {
                            mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                        }
                        checkAndShowSplashView();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        // Must come after mOriginAppDataListener is assigned, because both branches of
        // initForWorker pass that listener on.
        initForWorker();
    }

    private void initForWorker (){
        // In early mode with no manifest, nothing is registered, so callJS, evaluateJavaScript and
        // the lifecycle events do nothing.
        if (!enableCreateWorkerEarly){
            createPHAWorker();
        }else {
            if (null != phaManifest){
                phaManifest.setPHADataCallback(mOriginAppDataListener);
                phaManifest.setPHAContainer(this);
            }
        }
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener appDataListener) {
        mAppDataListener = appDataListener;
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener appDataListener) {
        mAppDataModelListener = appDataListener;
    }

    @Override
    public Uri getPageUri(){
        return mPageUri;
    }

    @Override
    public void setPageUri(Uri pageUri) {
        // Null is ignored; mPageUrlKey is not recomputed here.
        if (null != pageUri)
            this.mPageUri = pageUri;
    }

    @Override
    public String getPageUrlkey(){
        return mPageUrlKey;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        if (getContext() == null){
            return;
        }
        // Window features must be requested before the Activity adds content, which is why this
        // runs before onCreate. A null mPageUri throws inside the try and falls back to the plain
        // action bar.
        checkActionBarTransparent(mPageUri);
        // An embedded container gets its UTC navigation start from saved state, since the
        // constructor reads no intent for it.
        if (mIsInContainer && savedInstanceState != null){
            navTimeUTC = savedInstanceState.getLong("pha_timestamp_UTC", 0);
        if (performanceData != null && 0 != navTimeUTC)
            performanceData.put("pageNavigationStartUTC",navTimeUTC);
        }
        if (savedInstanceState != null) {
            isDestroyed = savedInstanceState.getBoolean("pha_save_instance", false);
        }

        // After recreation, the first launch's navigation start no longer applies to this
        // instance, so it is removed before reporting.
        if (isDestroyed) {
            if (performanceData != null)
            performanceData.remove("pageNavigationStart");

            if (mIsPHAManifest) {
                String manifestName = null;

                // A manifest name is taken only when pha is not "true". An empty value means
                // "default": "?pha_manifest=" gives "default", and "?pha=true&pha_manifest=x"
                // gives null.
                if (null != mPageUri
                        && mPageUri.isHierarchical()
                        && !"true".equals(mPageUri.getQueryParameter("pha"))
                ) {
                    manifestName = mPageUri.getQueryParameter("pha_manifest");
                    if ("".equals(manifestName)) {
                        manifestName = "default";
                    }
                }
                // The reloaded manifest may have a new hash, which replaces the one used for
                // cleanup in onDestroy.
                manifestHashCode = PHAManifestManager.getInstance().loadManifest(mPageUri, manifestName);
                phaManifest = PHAManifestManager.getInstance().getManifest(manifestHashCode);

                if (phaManifest != null) {
                    enableCreateWorkerEarly = phaManifest.isEnableCreateWorkerEarly();
                }

                // The old worker is released before initForWorker builds a new one or registers
                // with the new manifest. If the manifest is null, enableCreateWorkerEarly keeps
                // its earlier value.
                if (mWorker != null) {
                    mWorker.release();
                    mWorker = null;
                }
                initForWorker();
                LogUtils.logd("pha manifest load from activity");
            }
        }

        // Manifest mode without a manifest cannot run, so the page falls back through downgrade
        // with the page URL.
        if (mIsPHAManifest && null == phaManifest
                && mPageUri!=null) {
            LogUtils.loge("pha downgrade when manifest is null!");
            downgrade(getContext(), mPageUri.toString(), false, 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getContext() == null){
            return;
        }
        // Relies on isNavigationBarHidden, which checkActionBarTransparent set in onBeforeCreate.
        checkHideActionBar();
    }

    @Override
    public void onResume() {
        // Colors are reapplied on every resume, so the action bar views stay transparent after the
        // page returns to the front.
        if (mIsActionBarTransparent && getContext() != null) {
            View actionBarContainer = getContext().findViewById(R.id.action_bar_container);

            if (actionBarContainer != null) {
                actionBarContainer.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }

            View actionBar = getContext().findViewById(R.id.action_bar);

            if (actionBar != null) {
                actionBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        }

        // The appear event goes to the manifest in early mode and to the local worker otherwise.
        if (enableCreateWorkerEarly) {
            if (null != phaManifest) {
                phaManifest.onResume();
            }
        }else {
            if (null != mWorker) {
                mWorker.triggerPHAAppear();
            }
        }
    }

    @Override
    public void setPagePerformanceData(long pageCreateStart, long pageLoadRequestStart, long pageRenderFinished,String pageUrl, boolean isHitPreload,
                                       long preloadStart, long preloadPageStartLoad, long preloadPageFinishedLoad, String preloadUrl){
        if (null != performanceData) {
            // Only the first call that records pageCreateStart counts. A call with pageCreateStart
            // 0 sets no key, so a later call can still write all fields.
            if (performanceData.containsKey("pageCreateStart")) {
                return;
            }
            if (0 != pageCreateStart) {
                // Before onStart the time is held in pageCreateTime so that onStart can report it;
                // afterwards it is reported at once.
                if (hasStart){
                    reportStage("phaPageCreateStart", pageCreateStart);
                }else {
                    pageCreateTime = pageCreateStart;
                }
                performanceData.put("pageCreateStart",pageCreateStart);
            }
            if (0 != pageLoadRequestStart) {
                performanceData.put("pageLoadRequestStart",pageLoadRequestStart);
            }
            if (0 != pageRenderFinished) {
                performanceData.put("pageRenderFinished",pageRenderFinished);
            }
            this.mCurrentPageUrl = pageUrl;
            this.mIsHitPreload = isHitPreload;
            // Preload timings and URL are kept only on a preload hit; zeros are skipped.
            if (isHitPreload) {
                if (0 != preloadStart)
                    performanceData.put("preloadStart",preloadStart);
                if (0 != preloadPageStartLoad)
                    performanceData.put("preloadPageStartLoad",preloadPageStartLoad);
                if (0 != preloadPageFinishedLoad)
                    performanceData.put("preloadPageFinishedLoad",preloadPageFinishedLoad);
                this.mPreloadUrl = preloadUrl;
            }
        }
    }

    @Override
    public long performanceReport(long firstPageNavigationStart, long fsp) {
        if (performanceData !=null) {
            // Each value is kept from its first non-zero call; later calls do not overwrite it.
            if (0 != firstPageNavigationStart && !performanceData.containsKey("firstPageNavigationStart"))
                performanceData.put("firstPageNavigationStart",firstPageNavigationStart);
            if (0 != fsp && !performanceData.containsKey("fsp"))
                performanceData.put("fsp",fsp);
        }
        return navTimeUTC;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Read back in onBeforeCreate to detect a rebuilt Activity.
            outState.putBoolean("pha_save_instance", true);
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        return phaManifest;
    }

    @Override
    public void onPause() {
        // Sends the disappear event as a script, to the same target that onResume's appear event
        // uses.
        if (enableCreateWorkerEarly){
            if (null != phaManifest){
                phaManifest.evaluateJavaScript(CommonUtils.getEventScriptString("phadisappear","",null));
            }
        }else {
            if (null != mWorker) {
                mWorker.evaluateJavaScript(CommonUtils.getEventScriptString("phadisappear", "", null));
            }
        }
    }

    @Override
    public void onStart() {
        // Set before the flush, so stage events that arrive later are reported at once instead of
        // being held.
        hasStart = true;
        //正式启动后再进入埋点
        if (0 != navTime)
            reportStage("phaPageNavigationStart", navTime);
        if (0 != workerDownloadStartTime)
            reportStage("phaWorkerDownloadStart", workerDownloadStartTime);
        if (0 != workerEvaluateEndTime)
            reportStage("phaWorkerEvaluateEnd", workerEvaluateEndTime);
        if (0 != pageCreateTime)
            reportStage("phaPageCreateStart", pageCreateTime);
        //reset
        navTime = 0;
        workerDownloadStartTime = 0;
        workerEvaluateEndTime = 0;
        pageCreateTime = 0;
    }

    @Override
    public void onStop() {

    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    @Override
    public ITabContainerProxy getContainerProxy() { return mContainerProxy;}

    @Override
    public void callJS(Object data) {
        // Goes to the manifest in early mode and to the worker otherwise; a null target makes the
        // call do nothing.
        if(enableCreateWorkerEarly) {
            if (phaManifest != null) {
                phaManifest.callJS(data);
            }
        } else if (mWorker != null) {
            mWorker.callJS(data);
        }
    }

    @Override
    public void evaluateJavaScript(String script) {
        if(enableCreateWorkerEarly) {
            if (phaManifest != null) {
                phaManifest.evaluateJavaScript(script);
            }
        } else if (mWorker != null) {
            mWorker.evaluateJavaScript(script);
        }
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel appModel) {
        mPHAContainerModel = appModel;
        // Only without early creation does the container run the downloaded worker script in its
        // own worker. In early mode the manifest is left to handle it.
        if (phaManifest != null && !enableCreateWorkerEarly) {
            phaManifest.setWorkerJSCallback(new PHAManifest.IDataCallback() {
                @Override
                public void onDataCallback(String jsModel) {
                    if (null != phaManifest) {
                        // The download start time is reported now, or held until onStart if the
                        // container has not started.
                        if (hasStart) {
                            reportStage("phaWorkerDownloadStart", phaManifest.workerDownloadStart);
                        }else {
                            workerDownloadStartTime = phaManifest.workerDownloadStart;
                        }
                    }
                    // An empty script, or a worker not yet built, means nothing runs.
                    if (null != mWorker && !TextUtils.isEmpty(jsModel)) {
                        LogUtils.logd("exec worker js in pha container!");
                        mWorker.executeWorkerScript(jsModel,new PHAWorkerJSCallback());
                    }
                }
            });
        }
    }

    @Override
    public void setAppManifest(String appModel) {

        JSONObject model;
        try {

            model = JSON.parseObject(appModel);

            // Valid JSON is merged into the container model, and the new data takes precedence.
            mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel, JSONObject.toJavaObject(model, PHAContainerModel.class));

            PHAContainerModel.AppWorker worker = mPHAContainerModel.worker;
            // A model without a worker source is published right away, and the splash view is
            // checked; no script runs.
            if (null == worker || TextUtils.isEmpty(worker.source)) {
                if (mAppDataModelListener != null) {
                    mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                }
                checkAndShowSplashView();
                return;
            }

            if (enableCreateWorkerEarly){
                if (null != phaManifest){
                    phaManifest.executeWorkerScript(worker.source,new PHAWorkerJSCallback());
                }
            }else {
                if (null != mWorker) {
                    mWorker.executeWorkerScript(worker.source, new PHAWorkerJSCallback());
                }
            }
        } catch(JSONException e) {
            // Text that is not valid JSON is treated as the worker script itself and run in the
            // current worker target.
            if (!TextUtils.isEmpty(appModel)) {
                if (enableCreateWorkerEarly){
                    if (null != phaManifest){
                        phaManifest.executeWorkerScript(appModel,new PHAWorkerJSCallback());
                    }
                }else {
                    if (null != mWorker) {
                        mWorker.executeWorkerScript(appModel, new PHAWorkerJSCallback());
                    }
                }
            }
        }
    }

    /**
     * Records when the worker's main script finished running.
     */
    public class PHAWorkerJSCallback implements PHAWorker.WorkerJSCallback{
        @Override
        public void onWorkerJSExecuteFinish() {
            //通知主线程,此时，主代码已经加载
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    long time = SystemClock.uptimeMillis();
                    // Only the first completion counts; later callbacks do not report again or
                    // overwrite workerEvaluateEnd.
                    if (!hasReportEvaluate){
                        // report 避免多次触发回调
                        if (hasStart){
                            reportStage("phaWorkerEvaluateEnd", time);
                        }else {
                            workerEvaluateEndTime = time;
                        }
                        hasReportEvaluate = true;
                        if (performanceData!=null) {
                            performanceData.put("workerEvaluateEnd",time);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isActivityFinished() {
        return mActivityFinished;
    }

    @Override
    public void onDestroy() {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null && null != performanceData) {
            Map<String, String> values = new HashMap<>();

            // Manifest timings are copied in at the end, with zeros skipped, so the report holds
            // every stage from one object.
            if (null != phaManifest) {
                if (0 != phaManifest.manifestStartLoad) {
                    performanceData.put("manifestStartLoad",phaManifest.manifestStartLoad);
                }
                if (0 != phaManifest.manifestFinishedLoad) {
                    performanceData.put("manifestFinishedLoad",phaManifest.manifestFinishedLoad);
                }
                if (0 != phaManifest.manifestParseStart) {
                    performanceData.put("manifestParseStart",phaManifest.manifestParseStart);
                }
                if (0 != phaManifest.manifestParseEnd) {
                    performanceData.put("manifestParseEnd",phaManifest.manifestParseEnd);
                }
                if (0 != phaManifest.workerDownloadStart) {
                    performanceData.put("workerDownloadStart",phaManifest.workerDownloadStart);
                }
                if (0 != phaManifest.workerDownloadEnd) {
                    performanceData.put("workerDownloadEnd",phaManifest.workerDownloadEnd);
                }
                if (0 != phaManifest.createWorkerStart) {
                    performanceData.put("createPHAWorkerStart",phaManifest.createWorkerStart);
                }
                if (0 != phaManifest.createWorkerEnd) {
                    performanceData.put("createPHAWorkerEnd",phaManifest.createWorkerEnd);
                }
                performanceData.put("template", phaManifest.isWebViewTemplate?1:0);
                performanceData.put("offlineResource", phaManifest.isOfflineResourceConfigured?1:0);
                performanceData.put("manifestPrefetchType", phaManifest.manifestPrefetchType);
                performanceData.put("workerJSGetType",phaManifest.workerPrefetchType);

                if (phaManifest.errorCode != -1) {
                    values.put("errorCode", String.valueOf(phaManifest.errorCode));
                    values.put("errorMsg", phaManifest.errorMSG);
                }

                if (null != phaManifest.dataPrefetch) {
                    values.put("dataPrefetchCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchCount));
                    values.put("dataPrefetchSuccessCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchSuccessCount));
                    values.put("dataPrefetchFailCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchFailCount));
                }
            }

            // Written after the manifest's entries, so a container error replaces the manifest's
            // errorCode and errorMsg.
            if (errorCode != -1) {
                values.put("errorCode", String.valueOf(errorCode));
                values.put("errorMsg", errorMSG);
            }

            values.put("values", performanceData.toJSONString());
            values.put("manifestUrl", mPageUri == null ? "" : mPageUri.toString());

            values.put("isPreloadHit", mIsHitPreload ? "1" : "0");
            values.put("isManifest", mIsPHAManifest ? "1" : "0");
            if (mIsHitPreload) {
                values.put("preloadUrl", mPreloadUrl);
            }

            values.put("currentPageUrl",mCurrentPageUrl);

            Map<String, Double> stas = new HashMap<>();
            long endTime = 0;
            try {
                // A read failure is swallowed and leaves endTime 0. The status measure is 1.0 only
                // when the worker's main script is known to have finished.
                endTime = performanceData.getLongValue("workerEvaluateEnd");
            } catch (Throwable e) {

            }

            stas.put("status", endTime != 0 ? 1.0 : 0);
            loggerHandler.reportMeasure(2, "performance", values, stas);
        }

        // The manifest manager gets the current hash code, which onBeforeCreate may have replaced.
        mActivityFinished = true;
        PHAManifestManager.getInstance().onDestroy(manifestHashCode);
        if (null != phaManifest){
            phaManifest = null;
        }
        if (mWorker != null) {
            mWorker.release();
        }
        // Listeners and the Activity are cleared, so late callbacks find null references and
        // return early.
        mPHAContainerModel = null;
        mAppDataListener = null;
        mAppDataModelListener = null;
        mActivity = null;
    }

    /**
     * 合并 PHAContainerModel
     * 以 manifestModel 为准
     * @return 合并后的数据
     */
    private PHAContainerModel mergePHAContainerModel(PHAContainerModel workerModel, PHAContainerModel manifestModel) {
        // Either side may be null: the other is returned unchanged. On the first call the current
        // model is null, so the new model is returned as it is.
        if (null == manifestModel) {
            return workerModel;
        } else if (null == workerModel) {
            return manifestModel;
        } else {
            // The preferred model keeps its offline resources unless its list is empty; only then
            // does it take the other model's list.
            if (manifestModel.offlineResources.size()==0){
                //manifest 没有配置则直接拿worker的
                manifestModel.offlineResources = workerModel.offlineResources;
            }
            return manifestModel;
        }
    }

    private void createPHAWorker () {
        // Without a page URL no worker is built and mWorker stays null, so worker calls do
        // nothing.
        if (null != mPageUri) {
            String url = mPageUri.toString();
            if (!TextUtils.isEmpty(url)) {
                if (null != performanceData){
                    performanceData.put("createPHAWorkerStart",SystemClock.uptimeMillis());
                }
                mWorker = new PHAWorker(new AppContext(this, url,mDisableNativeStatistic,mContainerType,mNavigationBarHeight),
                        mOriginAppDataListener,
                        new IJSEngineInstance.OnJSErrorListener() {
                            @Override
                            public void onJSError(String msg) {
                                LogUtils.loge("js execute error " + msg);
                            }
                        });

                // The engine reports back through callbacks. Success records the end time; failure
                // downgrades the page and sets errorCode 4 with the message for the destroy
                // report.
                mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
                    @Override
                    public void onSuccess(IJSEngineInstance jsEngineInstance) {
                        if (null != performanceData){
                            performanceData.put("createPHAWorkerEnd",SystemClock.uptimeMillis());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Errors thrown while downgrading are swallowed, so the error code is
                        // still recorded.
                        try {
                            LogUtils.loge("js engine init fail message: " + msg);
                            downgrade(getContext(), null == getPageUri() ? "" : getPageUri().toString(), false, 3);
                        }catch (Throwable e){

                        }
                        errorCode = 4;
                        errorMSG = msg;
                    }
                });
            }
        }
    }

    /**
     * 检测是否需要开启manifest模式
     * 条件：pha_enable_manifest 不为 false，且 URL 带 pha=true，
     * 或者 pha_enable_manifest_preset 不为 false 且 URL 带 pha_manifest 参数
     * @param uri 当前Activity的页面主URI
     * @param intent 当前启动的intent
     */
    private void checkNewManifest(Uri uri, Intent intent){
        if (null != uri && uri.isHierarchical()) {
            boolean isEnableManifest = true;
            boolean isEnableManifestPreset = true;
            if (intent != null) {
                isEnableManifest = intent.getBooleanExtra("pha_enable_manifest", true);
                isEnableManifestPreset = intent.getBooleanExtra("pha_enable_manifest_preset", true);
            }

            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            // With no config the flag defaults to true.
            boolean disableManifestPresetStatistic = config != null ? "true".equals(config.getConfig("__disable_manifest_preset_statistic__", "true")) : true;

            String scheme = mPageUri.getQueryParameter("pha_manifest");
            boolean isPHAPage = "true".equals(uri.getQueryParameter("pha"));
            // Only updates the analytics page status for preset manifest URLs; it does not decide
            // manifest mode.
            if (disableManifestPresetStatistic && isEnableManifestPreset && null != scheme) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getContext(), UTPageStatus.UT_H5_IN_WebView);
            }
            // The pha_manifest parameter counts even when empty. With default extras,
            // "?pha_manifest=" enables manifest mode; a pha_enable_manifest extra of false
            // disables it whatever the URL says.
            mIsPHAManifest = isEnableManifest ? isPHAPage ||  (isEnableManifestPreset && null != scheme) : false;
        }
    }

    private void checkActionBarTransparent(Uri uri) {
        if (mIsInContainer){
            return;
        }
        // Only AppCompatActivity hosts are configured; others keep their window as it is.
        if (mActivity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) mActivity;
            try {
                String actionBartransparent = uri.getQueryParameter("pha_navbar_transparent");
                String actionBarTransparentHC = uri.getQueryParameter("pha_main_hc");

                boolean isActionBarTransparent = false;

                // Transparent when pha_navbar_transparent or pha_main_hc equals "true"; for
                // example, "TRUE" does not match.
                if (TextUtils.equals(actionBartransparent, Boolean.toString(true))
                        || TextUtils.equals(actionBarTransparentHC, Boolean.toString(true))) {
                    isActionBarTransparent = true;
                }

                boolean isHidden = false;
                String actionBarHidden = uri.getQueryParameter("pha_navbar_hidden");
                String wh_hckj = uri.getQueryParameter("wh_hckj");
                String disableNavKey = uri.getQueryParameter("disableNav");

                // Hidden when pha_navbar_hidden is "true", wh_hckj is "pha", or disableNav is
                // "YES".
                if (TextUtils.equals(actionBarHidden, Boolean.toString(true))
                        || "pha".equals(wh_hckj) || "YES".equals(disableNavKey)) {
                    isHidden = true;
                }

                isNavigationBarHidden = isHidden;

                // The immersive flag is updated only when the bar is hidden or transparent;
                // otherwise it keeps its earlier value, false unless set before.
                if (isHidden || isActionBarTransparent) {
                    isImmersiveStatus = "true".equals(uri.getQueryParameter("status_bar_transparent"));
                }
                mIsActionBarTransparent = isActionBarTransparent;

                if (isActionBarTransparent) {
                    appCompatActivity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
                } else {
                    appCompatActivity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
                }
            } catch (Exception e) {
                // Any error while reading the URL falls back to the ordinary action bar feature.
                appCompatActivity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            } finally {
                // Runs on every path, including errors, so the window format is always translucent
                // for AppCompat hosts.
                appCompatActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
        }
    }

    private void checkHideActionBar() {
        try {
            if (mIsInContainer){
                return;
            }
            if (mActivity instanceof AppCompatActivity) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) mActivity;
                ActionBar actionBar = appCompatActivity.getSupportActionBar();

                // Needs onBeforeCreate to have set isNavigationBarHidden, and getSupportActionBar
                // to return a bar.
                if (actionBar != null && isNavigationBarHidden) {
                    actionBar.hide();
                }
            }
        } catch (Exception e) {
            LogUtils.loge(e.toString());
        }
    }

    @Override
    public void checkAndShowSplashView() {
        if (mIsInContainer){
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // A splash needs a model with a page name and at least one icon; otherwise nothing is
        // shown.
        if (null == fragmentManager
                || null == mPHAContainerModel
                || TextUtils.isEmpty(mPHAContainerModel.pageName) || mPHAContainerModel.icons.size() <= 0) { return; }
        // The "splash_view" tag stops a second splash from being added while one is present.
        Fragment splashFragment = fragmentManager.findFragmentByTag("splash_view");
        if (splashFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("pha_container_splash_view_name", mPHAContainerModel.pageName);
        args.putSerializable("pha_container_splash_view_icons", mPHAContainerModel.icons);
        fragmentTransaction.add(android.R.id.content,
                Fragment.instantiate(getContext(), SplashFragment.class.getName(), args), "splash_view").addToBackStack(null);
        // commitAllowingStateLoss avoids the exception a normal commit throws once state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
        // The splash is removed after splashViewTimeout milliseconds. new Handler() uses the
        // calling thread's looper, so this must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashView();
            }
        }, mPHAContainerModel.splashViewTimeout);
    }

    @Override
    public void hideSplashView() {
        if (mIsInContainer){
            return;
        }
        // Also guards against a timed hide that fires after onDestroy has cleared the Activity.
        if (getContext() == null){
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    public FragmentManager getFragmentManager() {
        ITabContainerProxy containerProxy = getContainerProxy();
        return containerProxy != null ? containerProxy.getTabContainerFragmentManager() : null;
    }

    @Override
    public boolean isNavigationBarHidden() {
        return isNavigationBarHidden;
    }

    @Override
    public boolean isImmersiveStatus() {
        // With no tab container config, the URL flag alone decides.
        boolean isContainerEnableImmersive = PHAGlobal.instance().tabContainerConfig() != null ? PHAGlobal.instance().tabContainerConfig().enableImmersive() : true;
        return isImmersiveStatus && isContainerEnableImmersive;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onBackPressed() { }

    private void reportStage(String stage, long timeMillis) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            // An empty string stands in when no page URI is known, so every stage event carries a
            // manifest URL value.
            String key = mPageUri != null ? mPageUri.toString() : "";
            Map<String, Object> values = new HashMap<>();
            values.put("phaManifestUrl", key);

            if (null != phaManifest) {
                values.put("phaManifestPrefetchType", phaManifest.manifestPrefetchType);
            }
            loggerHandler.reportStage(stage, values, timeMillis);
        }
    }

    @Override
    public boolean isPHAManifest(){
        return mIsPHAManifest;
    }

    @Override
    public boolean isInContainer() {
        return mIsInContainer;
    }

    @Override
    public void onPageRenderFinished() {}

    @Override
    public View getRootView(){ return null;}

}
