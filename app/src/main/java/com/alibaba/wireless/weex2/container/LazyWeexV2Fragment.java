/*
 * Hosts one Weex2 MUS page in a lazily loaded fragment. onCreateView inflates a root with render
 * and debug containers, and fetchData then runs doInit. doInit builds the instance config once
 * through initMUSInstanceConfig, creates the instance, starts renderByUrl and registers this
 * fragment as render and report listener; the instance hands its view back through
 * onCreateView(View) into the render container. Host lifecycle and visibility calls reach the
 * instance only while the field is set, and render callbacks go on to an optional renderListener
 * and the trace. A render failure destroys the instance, clears the container and notifies the
 * downgrade listener, while realDestroy releases instance and root so a later onCreateView
 * inflates again.
 */
package com.alibaba.wireless.weex2.container;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.cybertron.bundle.LazyFragment;
import com.taobao.android.weex.config.WeexApmCustomData;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.ui.ISplashView;
import com.taobao.android.weex_framework.util.MUSLog;

import app.image3.ImageProviderHolder;
import renderfail.RenderFailReporter;
import com.taobao.android.alimuise.MUSHttpAdapter;
import app.weex.WeexApmGenerator;
import weexenv.WeexEnv;
import alibaba.com.alicdn_image_flutter_plugin.AlicdnImageProvider;
import com.alibaba.wireless.weex2.monitor.Weex2Trace;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that hosts one MUS instance, created lazily through fetchData. It forwards lifecycle,
 * render and report callbacks, and tears the instance down when it downgrades.
 */
public class LazyWeexV2Fragment extends LazyFragment implements IMUSRenderListener, IMUSOnCreateViewListener, IWeexReportInfoListener {
    public static final String FRAGMENT_TAG = "ali_mus_fragment_tag";
    /**
     * Tag key for navigationAdapter on the instance, applied in doInit and, when an instance
     * already exists, in setNavigationAdapter.
     */
    public static final String MUS_NAVIGATION_ADAPTER = "ali_ms_navigation";
    /**
     * Argument keys read back by doInit, initMUSInstanceConfig and getOriginalUrl; options are
     * stored as a JSON string and initData as a Serializable.
     */
    protected static final String KEY_WLM_URL = "wlmUrl";
    protected static final String KEY_BUNDLE_URL = "bundleUrl";
    protected static final String KEY_INIT_DATA = "initData";
    protected static final String KEY_OPTIONS = "options";

    /**
     * Optional outer listener; each render callback checks it for null before forwarding, so it
     * can be set or cleared at any time.
     */
    @Nullable protected IMUSRenderListener renderListener;
    /**
     * Null before doInit finishes, after downgrade and after realDestroy; each forwarding method
     * checks it first.
     */
    @Nullable protected MUSInstance instance;
    @Nullable protected Object navigationAdapter;
    @Nullable protected FrameLayout rootContainer;
    /**
     * Cached by initMUSInstanceConfig on first success and not reset afterwards, so reloadInstance
     * and later doInit calls reuse the same config object.
     */
    @Nullable MUSInstanceConfig instanceConfig;
    /**
     * With the default false, onDestroyView releases the instance and the root view.
     */
    protected boolean retainViewAfterViewDestroy;
    /**
     * Wall-clock millis taken in newInstance; used for both APM start stamps, as the base for the
     * elapse in onRefreshSuccess and for the interaction offset in reportInfo.
     */
    protected long startTime;
    /**
     * Created anew by each doInit that passes the library check, so callbacks before that see null
     * and are guarded.
     */
    private Weex2Trace mTrace;
    /**
     * Set in onCreateView; its presence gates config creation, reloadInstance and the
     * view-clearing branch of downgrade.
     */
    protected FrameLayout renderContainer;
    protected FrameLayout debugContainer;

    protected String wlmUrl;
    protected String bundleUrl;
    /**
     * Reset when a fresh view is inflated and set by doInit, including the early return when the
     * native library is missing.
     */
    protected boolean renderByUrlCalled;
    protected boolean viewCreated;
    /**
     * Set only by downgrade when no view exists and never cleared here; once set, doInit returns
     * before creating an instance.
     */
    protected boolean downgrade;
    protected OnMSDowngradeListener onDowngradeListener;

    /**
     * Matches host plus path of the url against comma-separated entries; scheme and query are
     * ignored, the comparison is exact and case-sensitive, and entries are not trimmed, so a space
     * after a comma prevents a match.
     */
    private boolean isInWhiteList(String whiteList, String url) {
        if (!TextUtils.isEmpty(whiteList) && !TextUtils.isEmpty(url)) {
            String[] pages = whiteList.split(",");
            Uri uri = Uri.parse(url);
            String viewNodeId = uri.getHost() + uri.getPath();
            for (String page : pages) {
                if (page.equals(viewNodeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The options map is stored as a JSON string and re-parsed in doInit. The start time is taken
     * here so that APM timing includes fragment setup.
     */
    public static LazyWeexV2Fragment newInstance(String wlmUrl, String bundleUrl, @Nullable JSONObject initData, @Nullable Map<String, String> options) {
        long startTime = System.currentTimeMillis();
        Bundle args = b_2.a(KEY_WLM_URL, wlmUrl, KEY_BUNDLE_URL, bundleUrl);
        if (initData != null) {
            args.putSerializable(KEY_INIT_DATA, initData);
        }
        if (options != null) {
            args.putString(KEY_OPTIONS, JSON.toJSONString(options));
        }
        LazyWeexV2Fragment fragment = new LazyWeexV2Fragment();
        fragment.setArguments(args);
        // Copies the urls and start time into fields, which doInit, the trace and the report
        // methods read; initMUSInstanceConfig reads the urls from the arguments instead.
        fragment.onFragmentConstruct(wlmUrl, bundleUrl, startTime);
        return fragment;
    }

    /**
     * 当Fragment构造之后，做一些预处理的事情。
     */
    public void onFragmentConstruct(String wlmUrl, String bundleUrl, long startTime) {
        this.startTime = startTime;
        this.wlmUrl = wlmUrl;
        this.bundleUrl = bundleUrl;
    }

    private void notifyDowngrade() {
        OnMSDowngradeListener listener = onDowngradeListener;
        if (listener != null) {
            listener.onDowngrade();
        }
    }

    public void setOnDowngradeListener(OnMSDowngradeListener listener) {
        onDowngradeListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before doInit or after a downgrade are dropped, since nothing is queued
        // for a later instance.
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subclasses may return another layout; it needs a render_container view, otherwise
     * renderContainer stays null and initMUSInstanceConfig never builds a config.
     */
    public int getLayoutId() {
        return R.layout.ali_fragment_mus_page;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second onCreateView after a retained destroyView returns the same root, so the
        // existing instance view survives. realDestroy clears the flag so that a later call
        // inflates fresh.
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;
        // A freshly inflated view has had no render started into it yet.
        renderByUrlCalled = false;
        rootContainer = (FrameLayout) inflater.inflate(getLayoutId(), container, false);
        renderContainer = rootContainer.findViewById(R.id.render_container);
        debugContainer = rootContainer.findViewById(R.id.debug_container);
        return rootContainer;
    }

    @SuppressLint("RestrictedApi")
    public void doInit(Context context, JSONObject initData) {
        // Marked before the library check, so the flag is true even when the method returns
        // without rendering.
        renderByUrlCalled = true;
        // Without the native Unicorn library nothing can render: a hosting Weex2Activity is
        // finished, WeexEnv handles the failure and instance stays null.
        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            if (getActivity() instanceof Weex2Activity) {
                getActivity().finish();
            }
            WeexEnv.handleLibraryNotLoaded();
            return;
        }

        // A new trace per call, so a reload opens a new span against the current activity.
        mTrace = new Weex2Trace();
        mTrace.initSpan(getActivity());
        // Can return null, for example after a downgrade, when wlmUrl is empty, or before
        // onCreateView has set renderContainer. After a downgrade no instance is created;
        // otherwise the instance is still created with that config.
        instanceConfig = initMUSInstanceConfig();
        if (downgrade) {
            return;
        }
        Bundle args = getArguments();
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(context, instanceConfig);

        // The instance environment gets page and bundle url together as one JSON string under
        // instanceInfo.
        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", wlmUrl);
        instanceInfo.put("bundleUrl", bundleUrl);
        instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());

        // Trace order is enter before renderByUrl and start-load after it.
        mTrace.instanceEnter(wlmUrl, instance.getInstanceId());
        String optionsStr = args.getString(KEY_OPTIONS);
        Map options = null;
        // Option values must be strings. A non-string value makes the cast throw, and a
        // non-numeric value makes the parse throw. The catch then logs the error and drops the APM
        // map, but the parsed options are still passed to renderByUrl.
        if (optionsStr != null) {
            try {
                options = JSON.parseObject(optionsStr);
                HashMap<String, Long> apmMap = new HashMap<>();

                // Example: options wxNavigationStart "1000" and wxContainerStart "1200" give
                // apmMap wxNavigationStart=1000, NavStart=1200 and wxContainerStart=1200.
                if (options.get("wxNavigationStart") != null) {
                    String navStart = (String) options.get("wxNavigationStart");
                    if (navStart != null) {
                        apmMap.put("wxNavigationStart", Long.parseLong(navStart));
                    }
                }
                if (options.get("wxContainerStart") != null) {
                    String containerStart = (String) options.get("wxContainerStart");
                    if (containerStart != null) {
                        // One container start value fills both NavStart and wxContainerStart.
                        long start = Long.parseLong(containerStart);
                        apmMap.put("NavStart", start);
                        apmMap.put("wxContainerStart", start);
                    }
                }
                // The map is handed to the cached config, so on a reload with options the config
                // gets the newly parsed map.
                MUSInstanceConfig musInstanceConfig = instanceConfig;
                if (musInstanceConfig != null) {
                    musInstanceConfig.setApmStandardMap(apmMap);
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
        }
        // An explicit initData wins. Otherwise the value stored in the arguments is used. A
        // HashMap can appear there after the Bundle is restored, so it is copied into a
        // JSONObject.
        if (initData == null) {
            Serializable initDataObj = args.getSerializable(KEY_INIT_DATA);
            if (initDataObj instanceof JSONObject) {
                initData = (JSONObject) initDataObj;
            } else if (initDataObj instanceof HashMap) {
                initData = new JSONObject();
                initData.putAll((HashMap) initDataObj);
            }
        }
        // The render listeners are registered only after renderByUrl. Any callback fired
        // synchronously inside renderByUrl would not reach this fragment.
        instance.renderByUrl(wlmUrl, bundleUrl, initData, options);
        mTrace.instanceStartLoad(wlmUrl, instance.getInstanceId());
        renderByUrlCalled = true;
        instance.registerRenderListener(this);
        instance.registerReportInfoListener(this);

        // navigation adapter
        if (navigationAdapter != null) {
            instance.setTag(MUS_NAVIGATION_ADAPTER, navigationAdapter);
        }

        WeexApmCustomData weexApmCustomData = new WeexApmCustomData();
        // Both APM timestamps use the construction time from newInstance. This assumes every
        // MUSInstance from the factory is a MUSDKAdapterInstance; any other type makes the cast
        // throw.
        weexApmCustomData.setWxCustomStartTimeStamp(startTime);
        weexApmCustomData.setWxCustomContainerStartTimeStamp(startTime);
        ((MUSDKAdapterInstance) instance).getWeexInstance().setWeexApmCustomData(weexApmCustomData);
        // The field is assigned last, so lifecycle forwarding only targets a fully set-up
        // instance.
        this.instance = instance;
    }

    /**
     * Returns the cached config when present; otherwise it builds one only when both arguments and
     * renderContainer exist, and returns null when downgraded or when wlmUrl is empty.
     */
    @SuppressLint("RestrictedApi")
    public MUSInstanceConfig initMUSInstanceConfig(){
        if(instanceConfig != null){
            return instanceConfig;
        }

        Bundle args = getArguments();
        MUSInstanceConfig musInstanceConfig = null;
        if (args != null && renderContainer != null) {
            if (downgrade) {
                return null;
            }
            String wlmUrl = args.getString(KEY_WLM_URL);
            if (TextUtils.isEmpty(wlmUrl)) {
                return null;
            }
            String bundleUrl = args.getString(KEY_BUNDLE_URL);
            musInstanceConfig = new MUSInstanceConfig();
            // Defaults are surface mode, opaque and a splash with progress. Example: a bundle url
            // with query renderMode=texture&is_loading=0 gives texture mode, an opaque view
            // because wx_opaque is missing, and a splash without progress.
            String renderMode = "surface";
            String wxOpaque = "1";
            String splashScreen = "1";
            if (!TextUtils.isEmpty(bundleUrl)) {
                Uri bundleUri = Uri.parse(bundleUrl);
                // Uri.getQueryParameter throws on opaque URIs, so those keep all defaults.
                if(bundleUri.isHierarchical()) {
                    // Query parameters override the defaults. A missing wx_opaque becomes null,
                    // which keeps the view opaque, because only "0" turns opacity off.
                    renderMode = bundleUri.getQueryParameter("renderMode") != null ? bundleUri.getQueryParameter("renderMode") : renderMode;
                    wxOpaque = bundleUri.getQueryParameter("wx_opaque");
                    splashScreen = bundleUri.getQueryParameter("is_loading") != null ? bundleUri.getQueryParameter("is_loading") : splashScreen;
                }
            }

            // The render type is fixed to Unicorn whatever the query says.
            MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
            musInstanceConfig.setUseDomAPI(true);

            if ("texture".equals(renderMode)) {
                musInstanceConfig.setRenderMode(MUSInstanceConfig.RenderMode.texture);
            }
            if ("0".equals(wxOpaque)) {
                musInstanceConfig.setOpaque(false);
            }
            musInstanceConfig.setApmGenerater(new WeexApmGenerator());
            //注册图片加载组件，只注册一次
            ImageProviderHolder imageProviderHolder = ImageProviderHolder.InstanceHolder.instance;
            // The image provider is process-wide. The native install must run only once, and this
            // null check guards it.
            if (imageProviderHolder.imageProvider == null) {
                imageProviderHolder.imageProvider = new AlicdnImageProvider();
                FlutterJNI.nativeInstallFlutterExternalAdapterImageProvider();
            }
            musInstanceConfig.setMusRenderType(musRenderType);
            // is_loading of "1", the default, shows the splash with progress; any other value
            // builds it without.
            musInstanceConfig.setSplashView(provideSplashScreen("1".equals(splashScreen)));
            musInstanceConfig.setIsABTestWMCore(true);
            // Registers this fragment to receive the instance view in onCreateView(View).
            musInstanceConfig.setOnCreateViewListener(this);
            musInstanceConfig.setBundleUrl(wlmUrl);
            // Cached only on success; a null return leaves the field unset, so a later call can
            // build the config once the view exists.
            instanceConfig = musInstanceConfig;
        }
        return musInstanceConfig;
    }

    @Override
    public void fetchData() {
        // Lazy-load hook; null initData makes doInit fall back to the arguments.
        doInit(getContext(), null);
    }

    public void reloadInstance(@Nullable JSONObject initData) {
        // Reload is a no-op before the view exists.
        if (renderContainer == null) {
            return;
        }
        // The old instance is destroyed and its views removed first, because the new instance view
        // is added to the same container.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
        renderContainer.removeAllViews();
        doInit(getContext(), initData);
    }

    public void setRetainViewAfterViewDestroy(boolean retainViewAfterViewDestroy) {
        this.retainViewAfterViewDestroy = retainViewAfterViewDestroy;
    }

    public boolean isRetainViewAfterViewDestroy() {
        return retainViewAfterViewDestroy;
    }

    /**
     * Stored for instances created later and also pushed to a live instance.
     */
    public void setNavigationAdapter(Object adapter) {
        navigationAdapter = adapter;
        if (instance != null) {
            instance.setTag(MUS_NAVIGATION_ADAPTER, adapter);
        }
    }

    public void setRenderListener(@Nullable IMUSRenderListener listener) {
        renderListener = listener;
    }

    /**
     * Never consumes back presses; subclasses may override.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * onStart through onStop map fragment callbacks to activity-level instance calls; an instance
     * created after onResume does not receive the start or resume it missed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (instance != null) {
            instance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instance != null) {
            instance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (instance != null) {
            instance.onActivityPause();
        }
    }

    @Override public void onStop() {
        super.onStop();
        if (instance != null) {
            instance.onActivityStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With retention on, only onDestroy releases the instance, so the view and render state
        // survive a ViewPager detach.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs realDestroy even when onDestroyView already did; the null checks make the second
        // pass only reset viewCreated.
        realDestroy();
    }

    /**
     * Leaves renderContainer and instanceConfig set, so initMUSInstanceConfig still sees a
     * container and returns the cached config afterwards.
     */
    private void realDestroy() {
        if (null != instance) {
            instance.destroy();
            instance = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        viewCreated = false;
    }

    public void dispatchEvent(int pageId, String eventName, @Nullable JSONObject event) {
        if (instance == null) {
            return;
        }
        instance.fireEvent(pageId, eventName, event);
    }

    @SuppressLint("RestrictedApi")
    public void fireEvent(String eventName, JSONObject event) {
        // Same as dispatchEvent with page id 1.
        if (instance == null) {
            return;
        }
        instance.fireEvent(1, eventName, event);
    }

    public String getWlmUrl() {
        return wlmUrl;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public static void sendSolneTecInfo(Map<String, Object> data, String bundleUrl, long startTime) {
        // Reports only when coverage is present as a String; any other type or absence skips the
        // event without logging.
        Object coverageVal = data.get("wxUnicornAreaCoverage");
        if (coverageVal instanceof String) {
            try {
                // Both values must be numeric strings, or the catch drops the event. The reported
                // interaction is relative to startTime, for example 1500 - 1000 = 500 ms.
                int coverage = Integer.parseInt((String) coverageVal);
                long wxInteraction = Long.parseLong((String) data.get("wxInteraction"));
                long interaction = wxInteraction - startTime;

                Map<String, String> map = new HashMap<>();
                map.put("bundleUrl", bundleUrl);
                map.put("coverage", "" + coverage);
                map.put("wxInteraction", "" + interaction);
                DataTrack.getInstance().customEvent("", "weex2perf", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, String> toStringMap(JSONObject json) {
        // Returns null rather than an empty map for null or empty input.
        if (json == null || json.isEmpty()) {
            return null;
        }
        Map<String, String> strMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Each value goes through String.valueOf, so a null value becomes "null" and a nested
            // JSON object its JSON text.
            strMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strMap;
    }

    private void reportPerformance(long elapse) {
        if (bundleUrl == null) {
            return;
        }
        MUSInstance musInstance = getInstance();
        if (musInstance == null) {
            return;
        }

        // The meaning of the metric index 1 is defined by MUSInstance.
        double percent = musInstance.getPerformance(1);
        // path stays empty only if parsing throws; getPath itself can also return null.
        String path = "";
        try {
            path = Uri.parse(bundleUrl).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MuisePageLogUtil.report(elapse, percent, path);
    }

    /**
     * 上报白屏覆盖率等信息。
     */
    @Override
    public void reportInfo(Map<String, Object> map) {
        sendSolneTecInfo(map, getBundleUrl(), startTime);
    }

    @Override
    public void onCreateView(View view) {
        if (null != view) {
            // Turned off so the instance view does not apply window inset padding inside the
            // container.
            view.setFitsSystemWindows(false);
            // renderContainer must already exist. The instance view is created after onCreateView,
            // through the config listener.
            renderContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Overridable hook, called once per config build with the is_loading choice.
     */
    public @Nullable ISplashView provideSplashScreen(boolean showProgress) {
        return new ProgressSplashView(showProgress);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (null != renderListener) {
            renderListener.onRenderSuccess(instance);
        }
        if (mTrace != null) {
            // The trace entry uses the callback instance id, which matches the one passed to
            // instanceEnter.
            mTrace.instanceLoadFinished(wlmUrl, instance.getInstanceId());
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        // elapse counts from newInstance, for example a refresh at 3000 with start 1000 reports
        // 2000 ms.
        reportPerformance(System.currentTimeMillis() - startTime);
        if (null != renderListener) {
            renderListener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isRetry) {
        // downgrade runs before renderListener is told, so the listener is called after the
        // fragment's instance field is cleared and the container emptied.
        alertMsg("Render Failed", "Code: " + errCode + "\nMsg: \n" + msg);
        MuisePageLogUtil.reportError(bundleUrl, msg);

        //降级
        downgrade();
        if (null != renderListener) {
            renderListener.onRenderFailed(instance, errCode, msg, isRetry);
        }
        // Reads the raw wlmUrl from the arguments rather than the field.
        String url = getOriginalUrl();
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                // Some query strings are stripped before the url is logged.
                if (MUSHttpAdapter.isBundledUrl(uri)) {
                    Uri.Builder builder = uri.buildUpon();
                    url = builder.clearQuery().toString();
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
            int reportMode = RenderFailReporter.reportMode;
        }
        if (null != mTrace) {
            // url can be null when the arguments have no wlmUrl.
            mTrace.instanceLoadFailed(url, msg, instance.getInstanceId());
        }
    }

    /**
     * Destroys and clears the instance, then empties the container when a view exists.
     */
    public void downgrade() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
        // Without a view, the flag is recorded so that initMUSInstanceConfig returns null later
        // and no new instance gets built.
        if (renderContainer == null) {
            downgrade = true;
            notifyDowngrade();
            return;
        }
        // With a view the flag stays false, so a later reloadInstance or fetchData can build a new
        // instance with the cached config.
        renderContainer.removeAllViews();
        notifyDowngrade();
    }

    public Weex2Trace getTrace() {
        return mTrace;
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        // Each error callback here shows a debug-only dialog, reports through MuisePageLogUtil and
        // forwards; unlike onRenderFailed, none of them downgrade.
        alertMsg("Fatal Error", "Code: " + errCode + "\nMsg: \n" + msg);
        MuisePageLogUtil.reportError(bundleUrl, msg);
        if(null != renderListener){
            renderListener.onFatalException(instance, errCode, msg);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        alertMsg("JS Exception", "Code: " + errCode + "\nMsg: \n" + msg);
        MuisePageLogUtil.reportError(bundleUrl, msg);
        if(null != renderListener){
            renderListener.onJSException(instance, errCode, msg);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isRetry) {
        alertMsg("Render Failed", "Code: " + errCode + "\nMsg: \n" + msg);
        MuisePageLogUtil.reportError(bundleUrl, msg);
        if(null != renderListener){
            renderListener.onRefreshFailed(instance, errCode, msg, isRetry);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if(null != renderListener){
            renderListener.onPrepareSuccess(instance);
        }
    }


    @Override
    public void onForeground(MUSInstance instance) {
        if(null != renderListener){
            renderListener.onForeground(instance);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance musdkInstance) {
        if(null != renderListener){
            renderListener.onDestroyed(musdkInstance);
        }
        if (mTrace != null) {
            // Uses the id of the destroyed instance passed in, not the fragment field, which may
            // already be null.
            mTrace.instanceDestroy(wlmUrl, musdkInstance.getInstanceId());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility pauses or resumes the instance apart from the fragment lifecycle, for
        // example a hidden page is paused while the fragment stays resumed.
        if (isVisibleToUser) {
            if (instance != null) {
                instance.onActivityResume();
            }
        } else {
            if (instance != null) {
                instance.onActivityPause();
            }
        }
    }

    public @Nullable MUSInstance getInstance() {
        return instance;
    }

    public void updateViewPort() {
        if (instance == null) {
            return;
        }
        // Ignored when no instance exists.
        instance.updateViewport();
    }

    public final void alertMsg(String key, String msg) {
        // Dialogs are shown only in debuggable builds.
        if(!MUSEnvironment.isDebuggable()){
            return;
        }
        alertMsgImpl(key, msg);
    }

    public void alertMsgImpl(String key, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Overridable; the title gets a suffix that marks it as a debug-build hint, and
        // getActivity must be non-null.
        builder.setTitle(key + "(Debug包提示)");
        builder.setMessage(msg);
        builder.show();
    }

    public String getOriginalUrl(){
        // Throws when the fragment has no arguments.
        return getArguments().getString(KEY_WLM_URL);
    }

    /**
     * Returns null for null or empty input and when parsing throws; otherwise the path part, which
     * Uri may itself give as null.
     */
    public static String getPath(@Nullable String url){
        try
        {
            if(TextUtils.isEmpty(url)){
                return null;
            }
            Uri uri = Uri.parse(url);
            return uri.getPath();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
