/*
 * Wraps one script-rendering instance: it binds a native engine instance, sends most engine calls
 * through a background work handler, and hands results back to the main thread through listener
 * callbacks. A typical flow is prepare with template bytes, then render with JSON init data, then
 * optional refresh, execute and events; the engine answers through renderSuccess or the fail
 * methods, which update flags and call the render listener on the main thread. Node operations
 * from the engine go through enqueueTask, which uses the work handler until a render succeeds and
 * the main handler after that, and they can be grouped between batchStart and batchEnd. The
 * destroyed, invalid and rendered flags, the environment maps and the node tree are shared by both
 * threads. destroy runs on the main thread, frees native state on the work thread, then releases
 * modules and listeners back on the main thread.
 */
package com.taobao.android.muise_sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.ability.AbilityOperateResult;
import com.taobao.android.muise_sdk.ability.IAbilityHandler;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.bridge.NativeInvokeHelper;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.devtool.MUSDevtoolAgent;
import com.taobao.android.muise_sdk.devtool.TagDrawable;
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager;
import com.taobao.android.muise_sdk.jni.MUSCommonNativeBridge;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.MUSModuleManager;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.monitor.MUSMonitor;
import com.taobao.android.muise_sdk.pool.thread.AsyncHandler;
import com.taobao.android.muise_sdk.pool.thread.IMUSHandler;
import com.taobao.android.muise_sdk.pool.thread.MainHandler;
import com.taobao.android.muise_sdk.ui.MUSView;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeTree;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSThreadUtil;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.android.muise_sdk.widget.recycler.InstanceScrollManager;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.android.IUnicornComponent;
import io.unicorn.embedding.android.UnicornComponent;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK Instance
 */
@Keep
public class MUSDKInstance implements MUSInstance {

    /**
     * Key used both in instanceEnv and inside the instanceInfo JSON; callModuleMethod reads it
     * back to tag module-invoke reports with the page's bundle URL.
     */
    public static final String KEY_BUNDLE_URL = "bundleUrl";

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    //Instance单独创建，ID也单独创建
    private static final AtomicInteger INSTANCE_ID_COUNTER = new AtomicInteger(0);

    /**
     * only main thread change the flag
     */
    private volatile boolean isDestroyed;
    /**
     * Set on the work thread once the native instance is destroyed, or in the constructor when
     * binding returned a zero pointer; getNativePtr returns 0 from then on.
     */
    private boolean isNativeDestroyed;

    //一个Instance标记失效if (destroyed || nativePtr == 0)
    private volatile boolean invalid;
    private volatile boolean isForeground;

    private final int instanceId;
    /**
     * Identity object passed to postAtTime by postTask, so destroy can remove every task queued
     * that way with removeCallbacksAndMessages(token).
     */
    private final Object token;
    /**
     * Holds per-phase durations; the URL loaders add the total download-to-prepare time under
     * phase 1, and getPerformance reads it back.
     */
    private final MUSPerformance performance;

    /** Remote ability handler to perform remote ability access */
    private IAbilityHandler abilityHandler;

    private final MUSMonitor monitor;
    private final boolean incremental;

    private final boolean preciseExpose;

    /**
     * Concurrent map because addInstanceEnv may be called from any thread; it holds
     * layoutDirection, instanceId, bundleUrl and instanceInfo entries, and a null key or value
     * throws NullPointerException.
     */
    private final Map<String,String> instanceEnv = new ConcurrentHashMap<>();
    /**
     * Filled on the work thread from the options passed to prepare, render and refresh; a later
     * call with the same key overwrites the earlier value.
     */
    private final Map<String,String> extEnv;
    /**
     * Backing store for setTag and getTag, returned as is by getInstanceTags; prepare stores the
     * template bytes here under "fileBytes".
     */
    private final Map<String,Object> extraObject;
    /**
     * Zero means native binding failed; the constructor then marks the instance destroyed and
     * invalid, so the public entry points return early.
     */
    private final long nativePtr;
    /**
     * Plain HashMap; every writer is guarded by a main-thread check that throws otherwise.
     */
    private final Map<String, String> nativeState = new HashMap<>();
    private final Map<String, Set<OnNativeStateChangeListener>> nativeStateObservers = new HashMap<>();
    private final Map<String, Set<NativeEventCallback>> nativeEventObservers = new HashMap<>();
    /**
     * Used when a module or node method must go through reflection-style dispatch rather than a
     * generated node's own dispatchMethod.
     */
    private final NativeInvokeHelper invokeHelper = new NativeInvokeHelper(this);

    private final MUSContext context;
    private final MUSMonitorInfo monitorInfo = new MUSMonitorInfo();
    @NonNull
    private final IMUSHandler workHandler;
    private final IMUSHandler mainHandler = new MainHandler();
    /**
     * Volatile because it is set from the container and read inside tasks running on the main
     * handler.
     */
    private volatile @Nullable IMUSRenderListener renderListener;
    private volatile @Nullable IMUSExecuteListener executeListener;
    /**
     * Built on the work thread by setRootNode and read on the main thread by renderSuccess,
     * refreshSuccess and findNodeById, so readers copy it to a local first.
     */
    @Nullable
    private volatile UINodeTree nodeTree;

    /**
     * Written only by the last task that swap appends, after all node operations of that batch
     * have run.
     */
    private volatile int rootHeight;
    private volatile int rootWidth;
    private final MUSView rootView;

    /**
     * Starts at 1; replaced by the config's value in the constructor or by updateBaseFontSize on
     * the work thread.
     */
    private float rpxPerRem = 1;
    /**
     * Non-null only between batchStart and batchEnd; while set, enqueueTask and enqueueTaskToJS
     * add to it instead of running or posting.
     */
    private List<Runnable> batchTasks;
    private final Map<String, MUSModule> modules = new HashMap<>();
    private String tempTagName;

    /**
     * Holds a refresh requested before render was called; render replays it right after posting
     * its own task, then clears both fields.
     */
    private volatile @Nullable JSONObject refreshData = null;
    private volatile @Nullable Map<String, String> refreshOptions = null;

    /**
     * The instance counts as visible only when both flags are true; the window flag follows
     * activity resume and pause, the view flag follows attach and detach of rootView.
     */
    private boolean windowVisible = true;
    private boolean viewVisible = false;
    /**
     * Both flags are set by render; isRenderedCalled is what isRenderCalled returns, while
     * renderCalled gates refresh and the visibilitychange messages.
     */
    private boolean isRenderedCalled;
    private boolean renderCalled;
    /**
     * Guards appear and disappear so each is dispatched once per transition, e.g. two resumes in a
     * row send a single appear event.
     */
    private boolean viewAppear = false;
    /**
     * Set on the calling thread before the native prepare task runs; execute and register use it
     * to decide whether to post now or hold the work back.
     */
    private boolean prepared = false;
    /**
     * Execute tasks that arrived before prepare; the success and debug fallback paths of
     * initWithUrl post them after their prepare, and destroy drops them.
     */
    private ArrayList<RunnableEx> executeTasks = null;
    private Object executeContext;

    /**
     * True after renderSuccess or refreshSuccess, false when a render task starts or the instance
     * goes to background; getCurrentHandler uses it to pick main or work handler.
     */
    private volatile boolean rendered;
    /**
     * Set on the main thread when a render succeeds or the Unicorn view first displays; it gates
     * the monitor report in destroy and the view appear event.
     */
    private volatile boolean renderSuccessed;
    /**
     * 0 when idle, 1 during render and 2 during refresh, matching the phase numbers given to the
     * monitor; swap captures it to label batch_time.
     */
    private volatile int mCurrentPhase = 0;

    private FlutterUiDisplayListener flutterUiDisplayListener;
    private MUSInstanceConfig instanceConfig;
    private IUnicornComponent unicornComponent;
    /**
     * One callback per event name, replaced on re-add; destroy sets it to null, after which add
     * and remove do nothing.
     */
    private Map<String,MUSCallback> globalEventMap = new HashMap<>();
    private boolean mIsABTestWMCore = false;

    /**
     * Registrations made before prepare, keyed by register's key with the array already
     * serialized; execute takes the map and sends each entry before the engine executes.
     */
    private Map<String, String> registerMap;

    /*package*/ MUSDKInstance(@NonNull Context activity) {
        this(activity, null);
    }

    /**
     * Constructor
     * @param activity 容器Activity
     * @param config 此instance的配置
     */
    @MainThread
    MUSDKInstance(@NonNull Context activity, @Nullable MUSInstanceConfig config) {
        // The id is taken first because the instanceId environment entry and bindInstance below
        // both read it.
        this.instanceId = INSTANCE_ID_COUNTER.incrementAndGet();
        this.token = new Object();
        this.extraObject = new ConcurrentHashMap<>();
        this.extEnv = new ConcurrentHashMap<>();

        // prepare SO
        if (MUSEnvironment.sApp == null
                || !MUSEngine.isInitDone()) {
            throw new IllegalStateException("Muise Init not done when create MUSInstance");
        }
        // Reached only after the init check passes; the native library must be loaded before
        // bindInstance is called further down.
        MUSCommonNativeBridge.loadSo();
        MUSEngine.updateLayoutParams(activity);
        MUSEngine.updateDelayedNativeRegister();

        this.context = new MUSContext(activity);

        performance = new MUSPerformance();

        // Environment entries are set before the monitor and the native instance are created, so
        // both see layoutDirection and instanceId from the start.
        addInstanceEnv("layoutDirection",
                MUSEnvironment.isLayoutDirectionRTL() ? "rtl" : "ltr");
        addInstanceEnv("instanceId", String.valueOf(getInstanceId()));

        monitor = new MUSMonitor(this);

        boolean shouldUseDomApi;
        bool_value:
        {
            boolean preciseExpose = true;
            MUSInstanceConfig.MUSRenderType renderType;
            // Without a config: render type unspecific, precise exposure on, DOM API off and
            // rpxPerRem left at 1.
            if (config == null) {
                this.incremental = false;
                renderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
                preciseExpose = true;
                shouldUseDomApi = false;
            } else {
                this.incremental = false;
                // With a config, each setting comes from it; rpxPerRem changes only when the
                // config gives a non-null value.
                preciseExpose = config.isPreciseExpose();
                if (config.getRpxPerFrame() != null) {
                    setRpxPerRem(config.getRpxPerFrame());
                }
                renderType = config.getMusRenderType();
                this.mIsABTestWMCore = config.isABTestWMCore();
                shouldUseDomApi = config.useDomAPI();
            }
            this.instanceConfig = config;
            this.preciseExpose = preciseExpose;
            this.rootView = new MUSView(this);
            // setLayoutDirection exists only from API 17, hence the version check alongside the
            // RTL setting.
            if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                this.rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            if (config != null) {
                this.rootView.setRecycleWhenDetach(config.isRecycledWhenDetached());
            }
            // The work handler must exist before binding, since the engine may post back through
            // this instance once bindInstance returns.
            this.workHandler = new AsyncHandler();
            // An empty string is passed when there is no debug identity, and 0 when no render type
            // is known.
            if (null == config || TextUtils.isEmpty(config.getDebugIdentity())) {
                this.nativePtr = MUSInstanceNativeBridge.bindInstance(this, getInstanceId(),"" ,
                        renderType != null ? renderType.value() : 0);
            } else {
                this.nativePtr = MUSInstanceNativeBridge.bindInstance(this, getInstanceId(),config.getDebugIdentity() ,
                        renderType != null ? renderType.value() : 0);
            }
        }

        // A failed bind still leaves the instance registered and its root view built, but every
        // guarded entry point returns early afterwards.
        if (nativePtr == 0) {
            MUSLog.e(this, "Invalid Instance native ptr " + nativePtr);
            isDestroyed = true;
            isNativeDestroyed = true;
            invalid = true;
        }
        // DOM API mode is switched on right after binding, before any prepare is posted to the
        // work thread.
        if(shouldUseDomApi){
            MUSInstanceNativeBridge.usingDomApi(nativePtr);
        }
        // The manager keeps the instance by id until destroy unregisters it.
        MUSDKManager.getInstance().registerInstance(this);
        MUSLog.i(this, "Instance created");

        // Attaching and detaching rootView updates viewVisible and pushes the combined visibility
        // to the engine.
        this.rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                viewVisible = true;
                triggerVisibleChange();
            }

            @Override public void onViewDetachedFromWindow(View v) {
                viewVisible = false;
                triggerVisibleChange();
            }
        });

        // When the devtool is connected, the id tag is drawn over the root view from creation on;
        // prepare redraws it once prebuild or local state is known.
        if (MUSDevtoolAgent.getInstance().isConnected()){
            debugShowInstIdTag();
        }
    }

    private void triggerVisibleChange() {
        // Called on the main thread; it does nothing once the instance is destroyed or invalid.
        if (isDestroyed() || isInvalid()) {
            return;
        }
        // Value is taken on the calling thread so the posted task sends the state at call time;
        // e.g. window resumed but view detached sends false.
        final boolean visible = windowVisible && viewVisible;
        workHandler.post(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                MUSInstanceNativeBridge.setVisible(MUSDKInstance.this, visible);
            }
        });
    }

    @MainThread
    public void debugShowInstIdTag(){
        // View.setForeground needs API 23, so older devices show no tag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String tagName = "instanceId: " + getInstanceId();
            String extraInfo = null;
            // Prebuild wins over local replacement; the suffix is appended only when one applies,
            // e.g. "instanceId: 3, prebuild".
            if(monitorInfo.isPreBuild()){
                extraInfo = ", prebuild";
            }else if (MUSTemplateManager.getInstance().isLocalReplace(this.getMonitorInfo())) {
                extraInfo = ", local";
            }
            if(!TextUtils.isEmpty(extraInfo)){
                tagName += extraInfo;
            }
            this.rootView.setForeground(new TagDrawable(tagName, 0xff35a41e, 25));
        }
    }

    @MainThread
    public void debugHideInstIdTag(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            this.rootView.setForeground(null);
        }
    }

    public boolean isIncremental() {
        return incremental;
    }

    public boolean isPreciseExpose() {
        return preciseExpose;
    }

    @Override
    public void prepare(@NonNull final byte[] bytes, final Map<String, String> options) {
        // Only the destroyed flag is checked here; null bytes are logged and ignored without
        // touching prepared.
        if (isDestroyed()) return;

        if(bytes == null){
            MUSLog.e(this, "prepare of null bytes");
            return;
        }
        // Keeps the raw template in the tag map so it can be read back later with
        // getTag("fileBytes").
        setTag("fileBytes", bytes);

        if (MUSDevtoolAgent.getInstance().isConnected()) {
            debugShowInstIdTag();
        }
        if(MUSTemplateManager.getInstance().isLocalReplace(this.getMonitorInfo())){
            this.getMonitorInfo().setLocalReplace(true);
        }
        // Set before the native call so an execute made right after this is posted to the work
        // handler after the prepare task, not held back.
        prepared = true;
        // Phase 0 timer; prepareSuccess ends it on the main thread once the engine reports back.
        monitor.start(0, "main_time_all");
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                addToExtEnv(options);
                long ts = System.currentTimeMillis();
                // Options are merged into extEnv first, then sent as JSON with circular reference
                // detection off; null options become an empty string.
                MUSInstanceNativeBridge.prepare(MUSDKInstance.this, bytes, options == null ? "" : JSON.toJSONString(options,SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(0,
                        "bg_time_all", System.currentTimeMillis() - ts);
            }
        });
    }

    @Override
    public void execute(final MUSValue[] args) {
        if (isDestroyed() || isInvalid()) return;
        // The pending registrations are taken and cleared on the calling thread, so each is sent
        // only once, before the execute call that carries it.
        final Map<String, String> finalMap = registerMap;
        if (finalMap != null) {
            registerMap = null;
        }
        RunnableEx runnable = new RunnableEx() {
            @Override
            public void safeRun() {
                MUSValue[] inputValues = args;
                // A null argument array is sent as an empty one.
                if (args == null) {
                    inputValues = new MUSValue[0];
                }
                if(finalMap != null) {
                    for (Map.Entry<String, String> entry : finalMap.entrySet()) {
                        MUSInstanceNativeBridge.register(MUSDKInstance.this, entry.getValue(), entry.getKey());
                    }
                }
                MUSInstanceNativeBridge.execute(MUSDKInstance.this, inputValues);
            }
        };
        // Before prepare the task is kept in executeTasks instead of being posted.
        if(prepared) {
            workHandler.post(runnable);
        } else {
            if(executeTasks == null) {
                executeTasks = new ArrayList<>();
            }
            executeTasks.add(runnable);
        }
    }

    @Override
    public void render(final JSONObject initData, final Map<String,String> options) {
        if (isDestroyed() || isInvalid()) return;

        // Render on a prebuilt template is reported as a downgrade before anything else.
        if(monitorInfo.isPreBuild()){
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(),"");
        }
        this.renderCalled = true;
        // thread_delay_time_before ends when the task starts on the work thread, measuring queue
        // wait; main_time_all ends in renderSuccess on the main thread.
        monitor.start(1, "thread_delay_time_before");
        monitor.start(1, "main_time_all");
        this.mCurrentPhase = 1;
        isRenderedCalled = true;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(1, "thread_delay_time_before");
                // Resetting rendered sends node operations to the work handler again until
                // renderSuccess sets it back.
                rendered = false; //标记为未渲染完成
                addToExtEnv(options);
                long ts = System.currentTimeMillis();
                // A null initData is sent as "{}" and null options as an empty string.
                String initString = initData == null ? "{}" : JSON.toJSONString(initData,SerializerFeature.DisableCircularReferenceDetect);
                MUSInstanceNativeBridge.render(MUSDKInstance.this, initString, options == null ? "" : JSON.toJSONString(options,SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(1, "bg_time_all", System.currentTimeMillis() - ts);
            }
        });
        // renderCalled is already true here, so the stashed refresh posts now and queues behind
        // the render task.
        if (this.refreshData != null || this.refreshOptions != null) {
            refresh(this.refreshData, this.refreshOptions);
            this.refreshData = null;
            this.refreshOptions = null;
        }
    }

    @Override
    public void renderByUrl(final String url, String bundleUrl, final JSONObject initData, final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) return;

        // An empty url is logged only when logging is open, and no listener is told.
        if (TextUtils.isEmpty(url)) {
            if(MUSLog.isOpen()){
                MUSLog.e("[renderByUrl] url is empty!");
            }
            return;
        }

        //存一下原始URL
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);

        // Records both URLs as one JSON string, e.g. url "a" and bundleUrl "b" give an object with
        // url "a" and bundleUrl "b".
        JSONObject instanceInfoJson = new JSONObject();
        instanceInfoJson.put("url", url);
        instanceInfoJson.put(KEY_BUNDLE_URL, bundleUrl);
        addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());

        // Without an HTTP adapter the load stops after the environment is set, without any
        // listener callback.
        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if(MUSLog.isOpen()){
                MUSLog.e("[renderByUrl] httpAdapter is null");
            }
            return;
        }
        // Monitor info gets both URLs before loading, so failure reports made by the template
        // manager carry them.
        monitorInfo.setScriptUrl(url);
        monitorInfo.setBundleUrl(bundleUrl);
        final long startTime = System.currentTimeMillis();

        // Unicorn render timing starts here and ends in destroy, using the engine's first-screen
        // timestamp.
        if(null != instanceConfig
                && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            monitor.start(1, "mus_unicorn_render");
        }

        // 调试路径下的模板按调试模式加载
        boolean isDebug;
        // Debug loading is chosen from the bundle URL path prefix, e.g. path "/muise_dev/page"
        // gives true; "/muise_scan" also matches "/muise_scan_dev", and a parse error counts as
        // non-debug.
        try {
            Uri uri = Uri.parse(bundleUrl);
            String path = uri.getPath();
            isDebug = path != null && (path.startsWith("/muise_scan_dev")
                    || path.startsWith("/muise_dev")
                    || path.startsWith("/muise_scan"));
        } catch (Throwable throwable) {
            MUSLog.e("parse bundleUrl error", throwable);
            isDebug = false;
        }

        // The callback may arrive on any thread; success and failure both move their work to the
        // main handler.
        MUSTemplateManager.getInstance().downloadOrLoadCache(url, null, null, isDebug, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(@NonNull final IMUSTemplateManager.TemplateFile templateFile) {
                // Download time is recorded only for a fresh download, while the cache flag is
                // always recorded as a dimension.
                if (!templateFile.isCache()) {
                    MUSDKInstance.this.setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                }
                MUSDKInstance.this.setMonitorDetailDims("page_download_cache",String.valueOf(templateFile.isCache()));
                MUSDKInstance.this.mainHandler.post(new RunnableEx() {
                    @Override public void safeRun() throws Exception {
                        // prepare runs before render, so their work-handler tasks are queued in
                        // that order and render follows the native prepare.
                        MUSDKInstance.this.prepare(templateFile.getBinary(), options);
                        MUSDKInstance.this.render(initData, options);
                        // Phase 1 performance covers the time from the start of renderByUrl to
                        // this point, download included.
                        MUSDKInstance.this.addPerformance(1, System.currentTimeMillis() - startTime);
                    }
                });

            }

            @Override
            public void onFailed(final String errorDetail) {
                MUSDKInstance.this.mainHandler.post(new RunnableEx() {
                    @Override public void safeRun() throws Exception {
                        // A failed download resets the phase and reports a template error; the
                        // listener gets error code 2 with the fatal flag set.
                        mCurrentPhase = 0;
                        MUSAppMonitor.reportAvailableTemplateError(monitorInfo,"not download");
                        if (renderListener != null) {
                            renderListener.onRenderFailed(MUSDKInstance.this, 2, errorDetail, true);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void initWithData(@Nullable byte[] fileData, Uri uri) {
        // Null data does nothing at all; the environment is left untouched.
        if (fileData != null) {
            // In template debug mode the original bytes are saved under the breakpoint key, and if
            // that key maps to a URL the instance loads from that URL instead; the saved bytes
            // serve as fallback if that load fails.
            if (XSDebugger.getInstance().isDefTemplateDebug()) {
                final String keyStr = uri.getQueryParameter("inspect_breakpt_key");
                final String url = XSDebugger.getInstance().getDefTemplateMap().get(keyStr);
                XSDebugger.getInstance().setDxOriginalMap(keyStr, fileData);
                if (!TextUtils.isEmpty(url)) {
                    this.initWithUrl(uri.buildUpon().appendQueryParameter("_mus_tpl", url).build());
                    return;
                }
            }
            // prepare posts its native task first; the bundle and script URLs are then recorded in
            // the environment and monitor info.
            prepare(fileData, null);
            String bundleUrl = uri == null ? "" : uri.toString();
            // scriptUrl is the _mus_tpl query value, null when the parameter is absent, and empty
            // when uri is null.
            String scriptUrl = uri == null ? "" : uri.getQueryParameter("_mus_tpl");
            addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
            getMonitorInfo().setBundleUrl(bundleUrl);
            getMonitorInfo().setScriptUrl(scriptUrl);
            JSONObject instanceInfoJson = new JSONObject();
            instanceInfoJson.put("url", scriptUrl);
            instanceInfoJson.put(KEY_BUNDLE_URL, bundleUrl);
            addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());
        }
    }

    @Override
    public void initWithUrl(final Uri uri) {
        if (uri != null) {
            // bundleUrl is the whole URI string and scriptUrl its _mus_tpl query value; both are
            // stored before any check so the environment is filled even when loading stops.
            final String bundleUrl = uri == null ? "" : uri.toString();
            final String scriptUrl = uri == null ? "" : uri.getQueryParameter("_mus_tpl");
            addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
            getMonitorInfo().setBundleUrl(bundleUrl);
            getMonitorInfo().setScriptUrl(scriptUrl);
            JSONObject instanceInfoJson = new JSONObject();
            instanceInfoJson.put("url", scriptUrl);
            instanceInfoJson.put(KEY_BUNDLE_URL, bundleUrl);
            addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());

            if (MUSDKManager.getInstance().getHttpAdapter() == null) {
                if(MUSLog.isOpen()){
                    MUSLog.e("[renderByUrl] httpAdapter is null");
                }
                return;
            }

            // A URI without _mus_tpl records its environment but loads nothing.
            if (scriptUrl == null) {
                return;
            }

            final long startTime = System.currentTimeMillis();

            // Debug loading here follows the environment's debuggable flag, not the URL path test
            // used by renderByUrl.
            MUSTemplateManager.getInstance().downloadOrLoadCache(scriptUrl, null, null, MUSEnvironment.isDebuggable(), monitorInfo, new IMUSTemplateManager.DownloadCallback() {
                @Override
                public void onSuccess(@NonNull final IMUSTemplateManager.TemplateFile templateFile) {
                    if (!templateFile.isCache()) {
                        MUSDKInstance.this.setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                    }
                    MUSDKInstance.this.setMonitorDetailDims("page_download_cache",String.valueOf(templateFile.isCache()));
                    MUSDKInstance.this.mainHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            // Only prepare is run; execute calls held back in executeTasks are
                            // posted after it so they queue behind the native prepare, and the
                            // list is then dropped.
                            MUSDKInstance.this.prepare(templateFile.getBinary(), null);
                            if(MUSDKInstance.this.executeTasks != null && MUSDKInstance.this.executeTasks.size() > 0) {
                                for(RunnableEx executeTask : executeTasks) {
                                    MUSDKInstance.this.workHandler.post(executeTask);
                                }
                                MUSDKInstance.this.executeTasks = null;
                            }
                            MUSDKInstance.this.addPerformance(1, System.currentTimeMillis() - startTime);
                        }
                    });

                }

                @Override
                public void onFailed(final String errorDetail) {
                    // In template debug mode, the key whose URL matches the failed script is
                    // removed so that data is not sent to this URL again, and the saved original
                    // bytes are prepared in its place.
                    if (XSDebugger.getInstance().isDefTemplateDebug()) {
                        Map<String, String> defTemplateMap = XSDebugger.getInstance().getDefTemplateMap();
                        for (Map.Entry<String, String> entry : defTemplateMap.entrySet()) {
                            if (entry.getValue().equals(scriptUrl)) {
                                // The loop breaks right after this removal, so no further
                                // iteration touches the changed map.
                                defTemplateMap.remove(entry.getKey());
                                final String finalKeyStr = entry.getKey();
                                try {
                                    MUSDKInstance.this.mainHandler.post(new RunnableEx() {
                                        @Override
                                        public void safeRun() throws Exception {
                                            if (XSDebugger.getInstance().getDxOriginalMap() != null &&
                                                    XSDebugger.getInstance().getDxOriginalMap().get(finalKeyStr) != null) {
                                                MUSDKInstance.this.prepare(XSDebugger.getInstance().getDxOriginalMap().get(finalKeyStr), null);
                                                if (MUSDKInstance.this.executeTasks != null && MUSDKInstance.this.executeTasks.size() > 0) {
                                                    for (RunnableEx executeTask : executeTasks) {
                                                        MUSDKInstance.this.workHandler.post(executeTask);
                                                    }
                                                    MUSDKInstance.this.executeTasks = null;
                                                }
                                                MUSDKInstance.this.addPerformance(1, System.currentTimeMillis() - startTime);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    MUSLog.e(e.toString());
                                }
                                break;
                            }
                        }
                    }
                    // The failure is reported and the listener gets fatal code 12 even when the
                    // debug fallback above has already prepared the original bytes.
                    MUSDKInstance.this.mainHandler.post(new RunnableEx() {
                        @Override public void safeRun() throws Exception {
                            mCurrentPhase = 0;
                            MUSAppMonitor.reportAvailableTemplateError(monitorInfo,"not download");
                            if (renderListener != null) {
                                renderListener.onFatalException(MUSDKInstance.this, 12, errorDetail);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void updateContainerSize(final float width,final float height, final boolean isRtl) {
        if (isDestroyed() || isInvalid()) return;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.updateSize(MUSDKInstance.this,width,height,isRtl);
            }
        });
    }

    @Override
    public void updateContainerSize(float w, float h) {
        // The two-argument form takes its direction from the global RTL setting.
        updateContainerSize(w, h, MUSEnvironment.isLayoutDirectionRTL());
    }

    /**
     * 更新该instance的fontSize
     * @param rpxPerRem fontSize
     */
    @Override
    public void updateBaseFontSize(final float rpxPerRem){
        if (isDestroyed() || isInvalid()) return;
        // The field is written on the work thread before the native call reads it, so getRpxPerRem
        // on that thread sees the new value.
        workHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                MUSDKInstance.this.setRpxPerRem(rpxPerRem);
                MUSInstanceNativeBridge.updateBaseFontSize(MUSDKInstance.this,MUSDKInstance.this.rpxPerRem);
            }
        });

    }

    /**
     * update root font size
     * @param rpxPerRem font figure relative
     */
    private void setRpxPerRem(float rpxPerRem) {
        this.rpxPerRem = rpxPerRem;
    }

    /**
     * get root font size
     * @return value of rpxPerRem
     */
    @WorkerThread
    public float getRpxPerRem(){
        return this.rpxPerRem;
    }

    @Override
    public void refresh(final JSONObject data, final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) return;
        // Before render, only the latest data and options are kept; e.g. two early refreshes with
        // data A then B leave only B to be replayed by render.
        if (!renderCalled) {
            this.refreshData = data;
            this.refreshOptions = options;
            return;
        }
        // Refresh on a prebuilt template is reported as a downgrade, as in render.
        if(monitorInfo.isPreBuild()){
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(),"");
        }
        // Phase 2 timers mirror render's: queue delay ends on the work thread, main_time_all ends
        // in refreshSuccess.
        monitor.start(2, "main_time_all");
        monitor.start(2, "thread_delay_time_before");
        // Phase 2 stays until refreshSuccess or refreshFail resets it to 0 on the main thread.
        this.mCurrentPhase = 2;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSDKInstance.this.monitor.end(2, "thread_delay_time_before");
                MUSDKInstance.this.addToExtEnv(options);
                long ts = System.currentTimeMillis();
                // Null data is sent as "{}" and null options as an empty string.
                String dataStr = data == null ? "{}" : JSON.toJSONString(data,SerializerFeature.DisableCircularReferenceDetect);
                MUSInstanceNativeBridge.refresh(MUSDKInstance.this, dataStr, options == null ? "" : JSON.toJSONString(options,SerializerFeature.DisableCircularReferenceDetect));
                MUSDKInstance.this.monitor.commitTime(2, "bg_time_all", System.currentTimeMillis() - ts);
            }
        });
    }

    @AnyThread
    @Override
    public void invokeCallback(final int callbackId, final MUSValue[] argv, final boolean keepAlive) {
        if (isDestroyed() || isInvalid()) return;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                // Argument array and keepAlive flag are passed through unchanged; keepAlive is
                // handled by the native side.
                MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this, callbackId, argv, keepAlive);
            }
        });
    }

    @AnyThread
    @Override
    public void addInstanceEnv(String key, String value) {
        // Overwrites any earlier value for the key.
        instanceEnv.put(key, value);
    }

    /**
     * add tag to instance.
     * @param key name of tag
     * @param value store object value
     */
    @Override
    public void setTag(String key, Object value) {
        // Null keys or values throw NullPointerException because the backing map is a
        // ConcurrentHashMap.
        this.extraObject.put(key, value);
    }

    /**
     * get value of tag
     * @param key name of tag
     * @return object of this name
     */
    @Override
    public Object getTag(String key) {
        return this.extraObject.get(key);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isUIReady() {
        // True from renderSuccess or refreshSuccess until the next render starts or the instance
        // goes to background.
        return rendered;
    }

    @Override
    public boolean isRenderCalled() {
        return isRenderedCalled;
    }

    @Override
    public boolean isInvalid() {
        return invalid;
    }

    /**
     * 使引擎进入休眠状态
     */
    @Override
    public void switchToBackground() {
        // rendered is cleared on the work thread so it stays ordered with queued engine tasks; the
        // root view is released right away on the caller's thread.
        if (isDestroyed()) return;
        postTaskToJs(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                MUSDKInstance.this.rendered = false;
            }
        });
        rootView.release(true);
    }

    /**
     * @return always true
     */
    @Override
    public boolean switchToForeground() {
        return true;
    }

    /**
     * getter of rootview drawn by JS
     * @return render result
     */
    @Override
    public View getRenderRoot() {
        return rootView;
    }

    /**
     * get current isDestroyed state
     * @return state of isDestroyed
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * check if native instance object has destroyed
     * @return if destroyed
     */
    @WorkerThread
    public boolean isNativeDestroyed() {
        return isNativeDestroyed;
    }

    /**
     * Destroy this instance, this method can be called in main thread.
     * Call this method will invalidate this instance.
     */
    @Override
    @MainThread
    public void destroy() {
        // A second call returns at once; the order below drops queued work before posting the
        // native teardown.
        if (isDestroyed()) return;
        // remove from manager
        MUSDKManager.getInstance().unregisterInstance(this.instanceId);
        rootView.release(true);
        isDestroyed = true;
        // Deferred execute tasks and the global event callbacks are dropped here so nothing can
        // run them later.
        executeTasks = null;

        if (globalEventMap != null) {
            globalEventMap.clear();
            globalEventMap = null;
        }

        // remove callbacks in queue
        workHandler.removeCallbacksAndMessages(token);
        // Only tasks posted through postTask carry the token, so these removals drop queued node
        // operations of this instance.
        mainHandler.removeCallbacksAndMessages(token);

        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                // destroy引擎相关的内容数据全部移除

                HashMap<String, MUSModule> copy = new HashMap<>(modules);
                modules.clear();

                // The native bridge that created the engine instance is chosen by the same flag
                // isABTestWMCore reads.
                if (MUSDKInstance.this.isABTestWMCore()) {
                    MUSInstanceNativeBridge.destroyInstance(MUSDKInstance.this.nativePtr);
                }else {
                    com.taobao.android.muise_sdk.jni.old.MUSInstanceNativeBridge.destroyInstance(MUSDKInstance.this.nativePtr);
                }
                // From here getNativePtr returns 0 for any code still holding this instance.
                isNativeDestroyed = true;

                mainHandler.post(new RunnableEx() {
                    @Override public void safeRun() {
                        for(MUSModule module : copy.values()) {
                            module.destroy();
                        }

                        // The monitor report is sent only if a render succeeded; for Unicorn
                        // rendering, the render timer ends at the engine's first-screen timestamp
                        // when that is above 0.
                        if(renderSuccessed){
                            if (instanceConfig != null && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
                                long firstScreenTimestamp = UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(MUSDKInstance.this.getInstanceId());
                                if (firstScreenTimestamp > 0) {
                                    monitor.endWithTimestamp(1, "mus_unicorn_render", firstScreenTimestamp);
                                }
                            }
                            monitor.report();
                        }

                        // Listener and Unicorn component are notified last, after modules have
                        // been destroyed.
                        if (renderListener != null) {
                            renderListener.onDestroyed(MUSDKInstance.this);
                        }
                        if (unicornComponent != null) {
                            unicornComponent.onDestroyView();
                            unicornComponent.onDetach();
                        }
                    }
                });
            }
        });
        // The work handler is released right after the teardown task is posted.
        workHandler.release();
        InstanceScrollManager.getInstance().removeScrollManager(this.getInstanceId());
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    @WorkerThread
    public void initUnicornEngine() {
        // Engine and view setup must happen on the main thread, so it is posted there from the
        // worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Engine id is "muise_" plus the instance id, e.g. id 7 gives "muise_7"; the
                // component below looks up the cached engine by the same id.
                String engineId = "muise_" + getInstanceId();
                final FlutterEngine engine = createUnicornEngine(engineId, context.getUIContext());
                // When the engine is about to be destroyed, the adapter registered for this
                // instance id is destroyed with it.
                engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
                    @Override
                    public void onPreEngineRestart() {
                    }

                    @Override
                    public void onEngineWillDestroy() {
                        UnicornAdapterJNI.instance().destroyUnicornMuiseAdapter(getInstanceId());
                    }
                });
                // First display marks the render successful and removes the listener, so this runs
                // once; the appear event is sent only when a config exists.
                flutterUiDisplayListener = new FlutterUiDisplayListener() {
                    @Override
                    public void onFlutterUiDisplayed() {
                        renderSuccessed = true;
                        if (flutterUiDisplayListener != null) {
                            engine.getFlutterJNI().removeIsDisplayingFlutterUiListener(flutterUiDisplayListener);
                        }
                        if(null != instanceConfig) {
                            onViewAppearEvent();
                        }
                    }

                    @Override
                    public void onFlutterUiNoLongerDisplayed() {
                    }
                };
                engine.getFlutterJNI().addIsDisplayingFlutterUiListener(flutterUiDisplayListener);
                // The adapter for this instance id is created before the component is built on top
                // of the cached engine.
                engine.createUnicornMuiseAdapter(getInstanceId());
                // The component destroys the engine along with itself; the UI context must be a
                // FragmentActivity or the cast throws ClassCastException.
                unicornComponent = UnicornComponent.withCachedEngine(engineId).destroyEngineWithComponent(true).splash(instanceConfig != null ? instanceConfig.getSplashScreen() : null).build((FragmentActivity) context.getUIContext());
                unicornComponent.onAttach(context.getUIContext());
                unicornComponent.onActivityCreated();
                View view = unicornComponent.onCreateView();
                // The root view is switched to its engine-view mode and the engine view is added
                // to fill it.
                MUSView musView = (MUSView) getRenderRoot();
                musView.setFlutterView();
                musView.addSubView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private FlutterEngine createUnicornEngine(String engineId,Context contextInput) {
        // Reuses the cached engine for this id; a new one is made and cached only if the native
        // library is loaded, otherwise this returns null.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine == null && UnicornAdapterJNI.instance().libraryLoaded()) {
            engine = new FlutterEngine(contextInput.getApplicationContext());
            FlutterEngineCache.getInstance().put(engineId, engine);
        }
        return engine;
    }

    /**
     * Java端批处理开始标记，此后所有的节点操作皆不会阻塞在WorkThread中
     */
    @WorkerThread
    public void batchStart() {
        if (isDestroyed()) return;
        // A second batchStart keeps the existing list, so tasks already collected are not lost.
        if (batchTasks == null) {
            batchTasks = new ArrayList<>();
        }
    }

    /**
     * Java端批处理结束标记，在WorkThread或者MainThread下将由当前Handler接收并执行所有的节点操作
     */
    @WorkerThread
    public void batchEnd() {
        if (isDestroyed()) return;
        // The list is taken and cleared before the tasks run, so a task queued during the run
        // follows the normal, non-batched path.
        final List<Runnable> tasks = batchTasks;
        if (tasks == null) return;
        batchTasks = null;
        // The handler is chosen at batch end, so the batch goes to the main handler if a render
        // succeeded while it was being collected.
        IMUSHandler handler = getCurrentHandler();
        Runnable postTask = new RunnableEx() {
            @Override public void safeRun() {
                if (isDestroyed()) return;
                for (Runnable task : tasks) {
                    task.run();
                }
                // A layout pass is requested only when the batch ran on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper() && rootView != null) {
                    rootView.requestLayout();
                }
            }
        };
        // On the target handler's own thread the batch runs inline; elsewhere it is posted with
        // the token so destroy can remove it.
        if (handler.getLooper() == Looper.myLooper()) {
            postTask.run();
        } else {
            postTask(handler, postTask, token);
        }
    }

    /**
     * WorkThread中的节点操作将会放入工作队列中
     * @param r Runnable
     */
    @WorkerThread
    public void enqueueTask(@NonNull Runnable r) {
        if (isDestroyed()) return;
        // While batching, the task waits for batchEnd; otherwise it goes to the work handler
        // before a render succeeds and to the main handler after.
        if (batchTasks != null) {
            batchTasks.add(r);
        } else {
            IMUSHandler handler = getCurrentHandler();
            if (handler.getLooper() == Looper.myLooper()) {
                r.run();
            } else {
                postTask(handler, r, token);
            }
        }
    }

    @WorkerThread
    public void enqueueTaskToJS(@NonNull Runnable r) {
        if (isDestroyed()) return;
        if (batchTasks != null) {
            batchTasks.add(r);
        } else {
            // Outside a batch this always targets the work handler; inside a batch the task is run
            // at batchEnd on whichever handler getCurrentHandler gives then.
            IMUSHandler handler = workHandler;
            if (handler.getLooper() == Looper.myLooper()) {
                r.run();
            } else {
                postTask(handler, r, token);
            }
        }
    }

    public IMUSHandler getWorkHandler(){
        return workHandler;
    }

    public IMUSImageAdapter getImageAdapter(){
        return MUSDKManager.getInstance().getImgLoadAdapter();
    }

    @Nullable
    public IMUSVideoCreator getVideoCreator(){
        return MUSDKManager.getInstance().getVideoCreator();
    }

    @Nullable
    public IMUSActivityNav getActivityNav(){
        return MUSDKManager.getInstance().getActivityNav();
    }

    @Override
    public MUSContext getContext(){
        return context;
    }

    @Override
    public Context getUIContext(){
        return context.getUIContext();
    }

    @Override
    public void registerRenderListener(IMUSRenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public void registerExecuteListener(IMUSExecuteListener listener) {
        this.executeListener = listener;
    }

    @Override
    public IMUSRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public void removeRenderListener() {
        this.renderListener = null;
    }

    @Override
    public void fireEventOnNode(final int nodeId, final String eventName, @Nullable final JSONObject event) {
        if (isDestroyed() || isInvalid()) return;
        // Empty event names are logged and dropped; a null event object is still wrapped by
        // MUSValue.ofJSON.
        if (TextUtils.isEmpty(eventName)) {
            MUSLog.e(this, "fireEventOnNode of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                MUSInstanceNativeBridge.fireEventOnNode(MUSDKInstance.this, nodeId, MUSValue.ofString(eventName),
                        MUSValue.ofJSON(event));
            }
        });
    }

    @Override
    public void sendInstanceMessage(@NonNull final String type,@NonNull final String name,@Nullable final JSONObject data) {
        if (isDestroyed() || isInvalid()) return;
        // Only name is checked; type and data are passed as given.
        if(TextUtils.isEmpty(name)){
            MUSLog.e(this, "sendWindowMessage of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                MUSInstanceNativeBridge.sendInstanceMessage(MUSDKInstance.this,
                        type, name, MUSValue.ofJSON(data));
            }
        });
    }

    @Override
    public void sendInstanceMessage(@NonNull final String name, @Nullable final JSONObject data) {
        // The two-argument form sends the message with type "window".
        this.sendInstanceMessage("window", name, data);
    }

    @Override
    public void onActivityResume() {
        if (isDestroyed()) return;

        // Resume sets the window flag and then pushes the combined visibility, which stays hidden
        // while the root view is detached.
        this.windowVisible = true;
        triggerVisibleChange();

        // The node tree hears about resume only once the UI is ready.
        if (this.isUIReady() && this.nodeTree != null) {
            this.nodeTree.activityResume();
        }

        // The page gets a visibilitychange with hidden false, but only after render was called.
        if(renderCalled){
            sendVisibilityChange(false);
        }
        if(globalEventMap != null){
            // The callback is kept alive so it can fire again on every resume.
            MUSCallback stateCallback = globalEventMap.get("WXApplicationDidBecomeActiveEvent");
            if(stateCallback != null){
                stateCallback.invokeAndKeepAlive();
            }
        }
        // The appear event is sent only after a successful render and only with a config, since
        // onViewAppearEvent reads the config.
        if(null != instanceConfig && renderSuccessed){
           onViewAppearEvent();
        }
    }

    private void onViewAppearEvent(){
        if(viewAppear) {
            return;
        }
        // The view flag is set for every render type, but only Unicorn rendering gets the engine
        // event.
        if (instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            UnicornAdapterJNI.instance().muiseDispatchViewAppearEvent(instanceId);
        }
        viewAppear = true;
    }

    private void onViewDisappearEvent(){
        if(!viewAppear) {
            return;
        }
        // Without a config the flag is left set, so the instance stays marked as appeared.
        if(null != instanceConfig) {
            if (instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
                UnicornAdapterJNI.instance().muiseDispatchViewDisappearEvent(instanceId);
            }
            viewAppear = false;
        }
    }

    @Override
    public void onActivityPause() {
        if (isDestroyed()) return;

        // Pause mirrors resume: the window flag goes false, the node tree is paused when ready and
        // the page gets hidden true.
        this.windowVisible = false;
        triggerVisibleChange();

        if (this.isUIReady() && this.nodeTree != null) {
            this.nodeTree.activityPause();
        }
        if(renderCalled){
            sendVisibilityChange(true);
        }
        if(globalEventMap != null){
            MUSCallback stateCallback = globalEventMap.get("WXApplicationWillResignActiveEvent");
            if(stateCallback != null){
                stateCallback.invokeAndKeepAlive();
            }
        }
        onViewDisappearEvent();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The module map is walked on the work thread, which owns it, and each module is called on
        // the main thread; the destroyed flag is checked at both steps.
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() {
                if (isDestroyed()) {
                    return;
                }
                for (final MUSModule module : modules.values()) {
                    postTaskToMain(new RunnableEx() {
                        @Override
                        public void safeRun() {
                            if (isDestroyed()) {
                                return;
                            }
                            module.onActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }
        });
    }

    private void sendVisibilityChange(boolean hidden) {
        // Posts a document-type message, e.g. a pause sends visibilitychange with hidden true.
        JSONObject event = new JSONObject();
        event.put("hidden", hidden);
        this.sendInstanceMessage("document", "visibilitychange", event);
    }

    @WorkerThread
    public void setRootNode(@NonNull UINode node) {
        // A new tree replaces any earlier one and gets this instance's incremental and exposure
        // settings.
        nodeTree = new UINodeTree(node);
        nodeTree.setIncrementalMountEnabled(incremental);
        nodeTree.setPreciseExposeEnabled(preciseExpose);
    }

    /**
     * Fast-Track for Engine, pass render success event from engine to main-thread
     */
    @WorkerThread
    public void renderSuccess() {
        // rendered is set on the worker first, so node tasks queued from now on go to the main
        // handler; pre-allocation also runs on the worker.
        rendered = true;
        if (nodeTree != null) {
            nodeTree.preAllocate(getUIContext());
        }
        monitor.start(1, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                renderSuccessed = true;
                monitor.end(1, "thread_delay_time_after");
                UINodeTree renderTree = nodeTree;
                if (renderTree == null) {
                    MUSLog.e("render not called correctly after renderSuccess");
                } else {
                    rootView.setUiNodeTree(renderTree);
                }
                mCurrentPhase = 0;
                monitor.end(1, "main_time_all");
                // page_render_time is the average of the main_time_all samples in milliseconds,
                // cut to a long, e.g. 12.8 becomes 12.
                double mainTime = monitor.getRenderSummary().get("main_time_all").avg();
                setMonitorDetailTime("page_render_time", (long) mainTime);
                // The success report itself is sent from the work thread.
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRenderSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    private void reportSuccess(){
        workHandler.post(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                MUSAppMonitor.reportAvailableSuccess(monitorInfo);
            }
        });
    }

    /**
     * Fast-Track for Engine, pass prepare event from engine to main-thread
     */
    @WorkerThread
    public void prepareSuccess(){
        mainHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                // Ends the phase 0 timer started in prepare, then calls the listener.
                monitor.end(0, "main_time_all");
                if (renderListener != null){
                    renderListener.onPrepareSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Fast-Track for Engine, pass refresh event from engine to main-thread
     */
    @WorkerThread
    public void refreshSuccess() {
        // Unlike renderSuccess, this skips pre-allocation and the page_render_time metric, and a
        // missing tree is ignored without logging.
        rendered = true;
        monitor.start(2, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                monitor.end(2, "thread_delay_time_after");
                UINodeTree renderTree = nodeTree;
                if (renderTree != null) {
                    rootView.setUiNodeTree(renderTree);
                }
                mCurrentPhase = 0;
                monitor.end(2, "main_time_all");
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRefreshSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Fast-Track for Engine, pass execute event from engine to main-thread
     */
    @WorkerThread
    public void executeSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                if (executeListener != null) {
                    executeListener.onExecuteSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Fast-Track for Engine, pass execute failure event from engine to main-thread
     */
    @WorkerThread
    public void executeFail(final int error,final String msg) {
        // Fatal errors mark the instance invalid at once on the worker, so guarded calls stop
        // before the listener hears of it on the main thread.
        if(MUSError.isFatal(error)) {
            this.invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                if (executeListener != null) {
                    executeListener.onExecuteFailed(MUSDKInstance.this, error, msg, MUSError.isFatal(error));
                }
            }
        });
    }

    /**
     * Fast-Track for Engine, pass render failure event from engine to main-thread
     */
    @WorkerThread
    public void renderFail(final int error, final String msg) {
        if(MUSError.isFatal(error)) {
            this.invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                // The phase is reset before reporting, so a later swap does not record batch_time
                // under the failed render.
                mCurrentPhase = 0;
                MUSAppMonitor.reportRenderError(monitorInfo,String.valueOf(error),msg);
                if (renderListener != null) {
                    renderListener.onRenderFailed(MUSDKInstance.this, error, msg, MUSError.isFatal(error));
                }
            }
        });
    }

    /**
     * Fast-Track for Engine, pass refresh failure event from engine to main-thread
     */
    @WorkerThread
    public void refreshFail(final int error, final String msg) {
        if(MUSError.isFatal(error)) {
            this.invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRefreshError(monitorInfo,String.valueOf(error),msg);
                if (renderListener != null) {
                    renderListener.onRefreshFailed(MUSDKInstance.this, error, msg, MUSError.isFatal(error));
                }
            }
        });
    }

    /**
     * report JS exceptions to Container, not affect normal process
     * @param error error code
     * @param msg message involving the exception
     */
    @WorkerThread
    public void reportJsException(final int error, final String msg) {
        // JS exceptions are reported and passed to the listener without changing the invalid flag.
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportJSError(monitorInfo,String.valueOf(error),msg);
                if (renderListener != null) {
                    renderListener.onJSException(MUSDKInstance.this, error, msg);
                }
            }
        });
    }

    /**
     * call API when fatal error occurred, and mark as invalid
     * @param error error code
     * @param msg message involving the exception
     */
    @WorkerThread
    public void reportFatalError(final int error, final String msg) {
        // Marked invalid before posting, so guarded calls made in the meantime already return
        // early.
        this.invalid = true;
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportFatalError(monitorInfo,String.valueOf(error),msg);
                if (renderListener != null) {
                    renderListener.onFatalException(MUSDKInstance.this, error, msg);
                }
            }
        });
    }

    /**
     * Fast-Track for Engine, log js msg to Container
     * @param logLevel level code, 2 is error
     * @param msg Message string
     */
    @WorkerThread
    public void jsLog(int logLevel, String msg) {
        MUSLog.js(this, logLevel, msg);
        // Level 2 is also reported as a JS log error; every level is logged.
        if(2 == logLevel){

            MUSAppMonitor.reportJSLogError(monitorInfo,msg);

        }
    }

    /**
     * Fast-Track for Engine, log engine msg to Container
     * @param logLevel level code: 0 info, 1 warning, 2 error
     * @param msg Message string
     */
    @WorkerThread
    public void nativeLog(int logLevel, String msg) {
        // Levels 0, 1 and 2 map to info, warning and error; any other level is dropped.
        switch (logLevel) {
            case 0:
                MUSLog.iInternal(MUSLog.getInstTag(this), msg);
                break;
            case 1:
                MUSLog.wInternal(MUSLog.getInstTag(this), msg);
                break;
            case 2:
                MUSLog.eInternal(MUSLog.getInstTag(this), msg, null);
                break;
            default:
                break;
        }
    }

    @WorkerThread
    public void callUINodeMethod(@NonNull UINode ref, MUSValue method, MUSValue[] args) {
        // A null method gives an empty name, which is only logged as a warning.
        String methodName = method != null ? method.getStringValue() : "";
        if (!TextUtils.isEmpty(methodName)) {
            // Generated nodes dispatch the method themselves and their exceptions are recorded and
            // logged; other nodes go through the invoke helper.
            if(ref.isGenerated()){
                try {
                    ref.dispatchMethod(methodName,args);
                }catch (Exception e){
                    MUSExceptionMonitor.getInstance().record("MUSDKInstance.callUINodeMethod",e);
                    MUSLog.e(e);
                }
            }else {
                invokeHelper.invokeUINodeMethod(ref, method, args);
            }
        } else {
            MUSLog.w(this, "[MUSDKInstance] callUINodeMethod methodName is empty");
        }
    }

    @WorkerThread
    public MUSValue callModuleMethod(MUSValue moduleName, MUSValue method, MUSValue[] args) {
        String methodName = method != null ? method.getStringValue() : "";
        if (!TextUtils.isEmpty(methodName)) {
            try {
                // The ability handler is tried first; only a status of 1 returns its value, and
                // any other status or an exception falls through to the module manager.
                if (abilityHandler != null) {
                    AbilityOperateResult result = abilityHandler.callAbilityResult(moduleName, method, args);
                    if (result.getAbilityStatus() == 1) {
                        return result.getMusValue();
                    }
                }
            } catch (Exception e){
                MUSLog.e("调用通用能力" +e.toString());
            }
            Object bridgeResult = MUSModuleManager.callModuleMethod(this,moduleName.getStringValue(),methodName,args,invokeHelper);
            // Each module call is reported with the bundle URL, or an empty string when none was
            // stored.
            MUSMonitor.reportModuleInvoke(moduleName.getStringValue(), methodName, getInstanceEnv(MUSDKInstance.KEY_BUNDLE_URL));
            if (bridgeResult == null) {
                return null;
            }
            // A non-null module result is converted to MUSValue; null is returned as null.
            return MUSUtils.castToMUSValue(bridgeResult);
        } else {
            MUSLog.w(this, "[MUSDKInstance] callModuleMethod methodName is empty");
        }
        return null;
    }

    @WorkerThread
    public long getNativePtr() {
        // Returns 0 after native teardown, so callers can tell a freed instance apart.
        if (isNativeDestroyed()) {
            return 0;
        } else {
            return this.nativePtr;
        }
    }

    public String getExtConfig(String key) {
        // Missing keys give an empty string, never null.
        String value = this.extEnv.get(key);
        if(value == null){
            value = "";
        }
        return value;
    }

    public Set<String> getExtConfigs() {
        // Returns the map's live key view, so later option merges show up in it.
        return extEnv.keySet();
    }

    public Set<String> getInstanceEnvs() {
        return instanceEnv.keySet();
    }

    public String getInstanceEnv(String key) {
        // Missing keys give an empty string, never null.
        String value = this.instanceEnv.get(key);
        if(value == null){
            value = "";
        }
        return value;
    }

    public Map<String, String> getInstanceEnv() {
        return this.instanceEnv;
    }

    public Map<String, String> getExtEnv() {
        return this.extEnv;
    }

    @WorkerThread
    private IMUSHandler getCurrentHandler() {
        // Before any render succeeds, and again after render restarts or the instance goes to
        // background, node work targets the work handler.
        return this.rendered ? mainHandler : workHandler;
    }

    public void postTaskToJs(Runnable r) {
        this.workHandler.post(r);
    }

    public void postTaskToMain(Runnable r) {
        this.mainHandler.post(r);
    }

    public void postTaskToMainDelay(Runnable r, long delay) {
        this.mainHandler.postDelayed(r, delay);
    }

    private void addToExtEnv(@Nullable Map<String,String> options) {
        // Null or empty options are skipped; a null key or value inside options throws
        // NullPointerException from the concurrent map.
        if(options == null || options.isEmpty()) {
            return;
        }
        extEnv.putAll(options);
    }

    private static void postTask (@NonNull IMUSHandler handler, @NonNull Runnable task, @NonNull Object token) {
        // Posting at the current uptime runs the task as soon as possible while tagging it with
        // the token for removal in destroy.
        handler.postAtTime(task, token, SystemClock.uptimeMillis());
    }

    @Nullable
    @WorkerThread
    public MUSModule getModule(String moduleName) {
        // Plain HashMap read and written on the work thread; destroy clears it there.
        return modules.get(moduleName);
    }

    public MUSMonitor getMonitor() {
        return this.monitor;
    }

    @WorkerThread
    public void addModule(String moduleName, MUSModule module) {
        modules.put(moduleName, module);
    }

    /**
     * Fast-Track for Engine, swap all nodes at one piece
     */
    @WorkerThread
    public void swap() {
        // The tree is read once so the whole swap uses one snapshot even if setRootNode replaces
        // it.
        final UINodeTree tree = nodeTree;
        if (tree == null) return;
        final List<Runnable> list = new LinkedList<>();
        tree.collectBatchTasks(list);
        // The root size is updated after all node operations in the list, so it matches the tree
        // they produced.
        list.add(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                MUSDKInstance.this.setRootHeight(tree.getHeight());
                MUSDKInstance.this.setRootWidth(tree.getWidth());
            }
        });
        // The phase is captured at swap time, because render or refresh may have finished and
        // reset it by the time the task runs.
        final int phase = mCurrentPhase;
        // All node operations go through a single enqueueTask call, so they are batched or run on
        // one handler together.
        enqueueTask(new RunnableEx() {
            @Override public void safeRun() throws Exception {
                long ts = System.currentTimeMillis();
                for (Runnable r : list) {
                    r.run();
                }
                // batch_time is recorded only when a render or refresh was in progress at swap
                // time.
                if (phase != 0) {
                    MUSDKInstance.this.monitor.commitTime(phase,"batch_time",System.currentTimeMillis() - ts);
                }
            }
        });
    }

    @Override
    public int getRootHeight() {
        return rootHeight;
    }

    @Override
    public int getRootWidth() {
        return rootWidth;
    }

    @Override
    public void updateNativeState(String key, String value) {
        // Listeners are notified at once on the main thread, after the new value is stored.
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please update native state in main thread");
        }
        nativeState.put(key, value);
        notifyNativeStateChange(key, value);
    }

    @Override
    public String getNativeState(String key) {
        return nativeState.get(key);
    }

    private void notifyNativeStateChange(String key, String value) {
        Set<OnNativeStateChangeListener> set = nativeStateObservers.get(key);
        if (set == null || set.isEmpty()) {
            return;
        }
        for (OnNativeStateChangeListener l : set) {
            l.onNativeStateChange(key, value);
        }
    }

    @Override
    @MainThread
    public void registerNativeStateListener(String key, OnNativeStateChangeListener l) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        // A HashSet ignores a listener added twice for the same key.
        Set<OnNativeStateChangeListener> set = nativeStateObservers.get(key);
        if (set == null) {
            set = new HashSet<>();
            nativeStateObservers.put(key, set);
        }
        set.add(l);
    }

    @Override
    @MainThread
    public void unregisterNativeStateListener(String key, OnNativeStateChangeListener l) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> set = nativeStateObservers.get(key);
        // Removing from an absent or empty set does nothing; emptied sets stay in the map.
        if (set == null || set.isEmpty()) {
            return;
        }
        set.remove(l);
    }

    @Override
    public void registerNativeEventCallback(String event, NativeEventCallback cb) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        // One set per event name; adding the same callback twice keeps one entry.
        Set<NativeEventCallback> set = nativeEventObservers.get(event);
        if (set == null) {
            set = new HashSet<>();
            nativeEventObservers.put(event, set);
        }
        set.add(cb);
    }

    @Override
    public void removeNativeEventCallback(String event, NativeEventCallback cb) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<NativeEventCallback> set = nativeEventObservers.get(event);
        if (set == null || set.isEmpty()) {
            return;
        }
        set.remove(cb);
    }

    @Override
    public void fireNativeEvent(final String event, final String param) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please fireNativeEvent on mainThread");
        }
        Set<NativeEventCallback> set = nativeEventObservers.get(event);
        if (set == null || set.isEmpty()) {
            return;
        }
        // Callbacks run at once on the main thread, in HashSet order.
        for (NativeEventCallback cb : set) {
            cb.onNativeEvent(event, param);
        }
    }

    void addPerformance(int phase, double timeInMS) {
        performance.addPerformance(phase, timeInMS);
    }

    @Override
    public double getPerformance(int phase) {
        return performance.getPerformance(phase);
    }

    @Override public MUSMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    @Override public void setMonitorDetailTime(String key, long time) {
        monitor.setDetailTime(key, time);
    }

    @Override
    public void setMonitorDetailDims(String key, String value) {
        monitor.setDetailDims(key, value);
    }

    @Override
    public void setExecuteContext(Object executeContext) {
        // The context is stored on the work thread, so getExecuteContext may still return the old
        // value until that task runs.
        postTaskToJs(new Runnable() {
            @Override
            public void run() {
                setExecuteContextInternal(executeContext);
            }
        });
    }

    @Override
    public void register(final JSONArray object, final String key) {
        // Before prepare the array is serialized now, with null becoming "[]", and kept by key for
        // execute; this path runs even after destroy, and a repeated key overwrites.
        if (!isPrepared()) {
            if(registerMap == null) {
                registerMap = new HashMap<>();
            }
            registerMap.put(key, object == null ? "[]" : JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect));
            return;
        }
        if (isDestroyed() || isInvalid()) return;
        RunnableEx runnable = new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.register(MUSDKInstance.this, object == null ? "[]" : JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect), key);
            }
        };
        // Once prepared, registration is posted directly, in order with other engine calls.
        workHandler.post(runnable);
    }

    public void setExecuteContextInternal(Object executeContext) {
        this.executeContext = executeContext;
    }

    @Override
    public Object getExecuteContext() {
        return this.executeContext;
    }

    @Override
    public void dispatchEvent(final String eventName, final MUSValue data) {
        if (isDestroyed() || isInvalid()) return;
        // Empty names are logged and dropped; data is passed as given, null included.
        if(TextUtils.isEmpty(eventName)){
            MUSLog.e(this, "dispatchEvent of empty eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override public void safeRun() {
                MUSInstanceNativeBridge.dispatchEvent(MUSDKInstance.this, eventName, data);
            }
        });
    }

    @Override
    public Map<String, Object> getInstanceTags() {
        return extraObject;
    }

    @Override
    public void registerAbilityHandler(IAbilityHandler handler){
        this.abilityHandler = handler;
    }

    @MainThread
    @Override
    public void addEventListener(String eventName, MUSCallback callback){
        // After destroy the map is null and the listener is ignored.
        if(globalEventMap != null) {
            globalEventMap.put(eventName,callback);
        }
    }

    @MainThread
    @Override
    public void removeEventListener(String eventName){
        if(globalEventMap != null) {
            globalEventMap.remove(eventName);
        }
    }

    @Override
    public void callNativeUINode(final int nodeId, String moduleName, MUSValue[] args) {
        // Unlike most engine calls, this runs on the caller's thread with no destroyed or invalid
        // check.
        MUSInstanceNativeBridge.callNativeNode(this,nodeId,moduleName,args);
    }

    @Override
    public boolean isABTestWMCore(){
        // Either this instance's config or the manager's global setting can switch on this bridge.
        return mIsABTestWMCore || MUSDKManager.getInstance().useWMCore();
    }

    public UINode findNodeById(int id) {
        // Returns null before setRootNode has built a tree.
        UINodeTree treeRef = nodeTree;
        if(treeRef == null){
            return null;
        }
        return treeRef.findNodeById(id);
    }


    private void setRootHeight(int rootHeight) {
        this.rootHeight = rootHeight;
    }

    private void setRootWidth(int rootWidth) {
        this.rootWidth = rootWidth;
    }

    public void setJustCreateTagName(String tagName){
        // Plain field with no synchronization; each set replaces the previous tag name.
        this.tempTagName = tagName;
    }

    public String getJustCreateTagName(){
        return this.tempTagName;
    }

    public void removeTaskFromMain(final Runnable task) {
        // Removes only this exact Runnable from the main handler's queue.
        this.mainHandler.removeCallbacks(task);
    }

    @Override
    public boolean isDisplayed() {
        return false;
    }

}
