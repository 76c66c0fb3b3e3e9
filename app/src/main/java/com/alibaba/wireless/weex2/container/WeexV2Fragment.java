/*
 * Hosts one rendered page inside a fragment: `newInstance` packs the URLs, init data and options
 * into arguments and records a start time, and the first `onCreateView` inflates the layout and
 * calls `doInit`. `doInit` builds or reuses a cached `MUSInstanceConfig`, whose settings come from
 * query parameters of the bundle URL. It then creates an instance, starts rendering by URL and
 * registers this fragment for render and report callbacks. Lifecycle and activity-result calls are
 * forwarded to the live instance, and render callbacks go to an optional `renderListener` and to a
 * `Weex2Trace`. A render failure downgrades the page, and `realDestroy` tears it down unless the
 * view is retained.
 */
package com.alibaba.wireless.weex2.container;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.weex2.ability.WMAPMGeneratorAdapter;
import com.alibaba.wireless.weex2.monitor.Weex2Trace;
import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.alimuise.page.MUSPageCache;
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

import io.unicorn.adapter.UnicornAdapterJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WeexV2Fragment extends Fragment implements IMUSRenderListener, IMUSOnCreateViewListener, IWeexReportInfoListener {
    /**
     * Tag key under which the navigation adapter is attached to each instance, both the current
     * one and any created later in `doInit`.
     */
    public static final String MUS_NAVIGATION_ADAPTER = "ali_ms_navigation";
    public static final String FRAGMENT_TAG = "ali_mus_fragment_tag";
    /**
     * Set only when `downgrade()` runs before `renderContainer` exists; once set,
     * `initMUSInstanceConfig` returns null, so `doInit` creates no instance.
     */
    protected boolean downgrade;

    protected Object navigationAdapter;

    protected FrameLayout debugContainer;
    protected FrameLayout renderContainer;
    protected FrameLayout rootContainer;

    /**
     * When true, `onDestroyView` keeps the instance and views alive and `viewCreated` stays true,
     * so a re-created view gets the same root back; `onDestroy` still tears everything down.
     */
    protected boolean retainViewAfterViewDestroy;
    protected String wlmUrl;
    protected String bundleUrl;
    /**
     * Baseline taken in `newInstance`; refresh time, first-screen render time and interaction time
     * are all measured from it.
     */
    protected long startTime;
    protected OnMSDowngradeListener onDowngradeListener;
    protected IMUSRenderListener renderListener;
    protected static final String KEY_BUNDLE_URL = "bundleUrl";
    protected static final String KEY_WLM_URL = "wlmUrl";
    protected static final String KEY_INIT_DATA = "initData";
    protected static final String KEY_OPTIONS = "options";
    /**
     * Built once and cached; later `doInit` calls, such as from `reloadInstance`, reuse it.
     */
    MUSInstanceConfig instanceConfig;
    protected MUSInstance instance;
    protected boolean renderByUrlCalled;
    /**
     * Guards `onCreateView` so a retained view is not inflated or rendered twice; `realDestroy`
     * clears it.
     */
    protected boolean viewCreated;

    private Weex2Trace mTrace;

    /**
     * Sends the event with type 1; does nothing while no instance exists.
     */
    public void fireEvent(String event, JSONObject para) {
        if (this.instance == null) {
            return;
        }
        instance.fireEvent(1, event, para);
    }

    public void dispatchEvent(int type, String event, JSONObject para) {
        if (this.instance == null) {
            return;
        }
        instance.fireEvent(type, event, para);
    }

    public static String getPath(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri originalUri = Uri.parse(url);
            return originalUri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setRetainViewAfterViewDestroy(boolean retainViewAfterViewDestroy) {
        this.retainViewAfterViewDestroy = retainViewAfterViewDestroy;
    }

    public boolean isRetainViewAfterViewDestroy() {
        return retainViewAfterViewDestroy;
    }

    /**
     * Options are stored as a JSON string and parsed back in `doInit`, while init data is stored
     * as a `Serializable`. For example, {"ContainerStart":"1700"} becomes the string
     * "{\"ContainerStart\":\"1700\"}". The timestamp is taken before any work, so it includes
     * construction time.
     */
    public static WeexV2Fragment newInstance(String wlmUrl, String
            bundleUrl, JSONObject initData, Map<String, String> options) {
        long timeStamp = System.currentTimeMillis();
        Bundle fragParam = new Bundle();
        fragParam.putString(KEY_WLM_URL, wlmUrl);
        fragParam.putString(KEY_BUNDLE_URL, bundleUrl);
        if (initData != null) {
            fragParam.putSerializable(KEY_INIT_DATA, initData);
        }
        if (options != null) {
            String optionStr = JSON.toJSONString(options);
            fragParam.putString(KEY_OPTIONS, optionStr);
        }

        WeexV2Fragment fragment = new WeexV2Fragment();
        fragment.setArguments(fragParam);
        fragment.onFragmentConstruct(wlmUrl, bundleUrl, timeStamp);
        return fragment;
    }

    /**
     * Fills the fields directly, because `doInit` reads `wlmUrl` and `bundleUrl` from fields
     * rather than from the arguments.
     */
    public void onFragmentConstruct(String wlmUrl, String bundleUrl, long timeStamp) {
        this.startTime = timeStamp;
        this.wlmUrl = wlmUrl;
        this.bundleUrl = bundleUrl;
    }

    public void setNavigationAdapter(Object adapter) {
        this.navigationAdapter = adapter;
        if (instance != null) {
            instance.setTag(MUS_NAVIGATION_ADAPTER, adapter);
        }
    }

    public void setRenderListener(IMUSRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Always returns false, so this fragment never consumes the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void updateViewPort() {
        if (instance == null) {
            return;
        }
        instance.updateViewport();
    }

    /**
     * Reads from the arguments rather than the field; arguments must have been set, as
     * `newInstance` does.
     */
    public String getOriginalUrl() {
        return getArguments().getString(KEY_WLM_URL);
    }

    public Weex2Trace getTrace() {
        return mTrace;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;
        renderByUrlCalled = false;

        FrameLayout rootContainer = (FrameLayout) inflater.inflate(R.layout.ali_fragment_mus_page, container, false);
        this.rootContainer = rootContainer;
        this.renderContainer = rootContainer.findViewById(R.id.render_container);
        this.debugContainer = rootContainer.findViewById(R.id.debug_container);
        // Passing null init data makes `doInit` fall back to the init data stored in the
        // arguments.
        doInit(inflater.getContext(), null);
        renderByUrlCalled = true;
        return rootContainer;
    }

    /**
     * Values become text through `String.valueOf`, so 12 becomes "12" and null becomes "null"; a
     * null or empty object yields null rather than an empty map.
     */
    private Map<String, String> toStringMap(JSONObject wlmUrl) {
        if (wlmUrl == null || wlmUrl.isEmpty()) {
            return null;
        }
        Map<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : wlmUrl.entrySet()) {
            hashMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return hashMap;
    }

    protected void doInit(Context context, JSONObject initData) {
        // A new trace is made on every call, so a reload starts a fresh span.
        mTrace = new Weex2Trace();
        mTrace.initSpan(getActivity());
        instanceConfig = initMUSInstanceConfig();
        // A null config means missing arguments, container or URL, or a prior downgrade; nothing
        // is rendered and `instance` keeps its previous value.
        if (instanceConfig == null) {
            return;
        }
        Bundle arguments = getArguments();
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(context, instanceConfig);

        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", wlmUrl);
        instanceInfo.put("bundleUrl", bundleUrl);
        instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        mTrace.instanceEnter(wlmUrl, instance.getInstanceId());

        // Option values must be strings; a numeric value throws `ClassCastException`, which is
        // logged. In that case `options` stays the parsed map and is still passed to
        // `renderByUrl`, but the APM map is not applied.
        String optionStr = arguments.getString(KEY_OPTIONS);
        Map options = null;
        if (optionStr != null) {
            try {
                options = JSON.parseObject(optionStr);
                Map<String, Long> apmStandard = new HashMap<>();
                if (options.get("wxNavigationStart") != null) {
                    String wxNavigationStart = (String) options.get("wxNavigationStart");
                    if (wxNavigationStart != null) {
                        apmStandard.put("wxNavigationStart", Long.parseLong(wxNavigationStart));
                    }
                }
                if (options.get("ContainerStart") != null) {
                    String containerStart = (String) options.get("ContainerStart");
                    if (containerStart != null) {
                        // For example, ContainerStart "1700000" puts 1700000 under both "NavStart"
                        // and "ContainerStart".
                        long containerStartTimestamp = Long.parseLong(containerStart);
                        apmStandard.put("NavStart", containerStartTimestamp);
                        apmStandard.put("ContainerStart", containerStartTimestamp);
                    }
                }
                if (instanceConfig != null) {
                    instanceConfig.setApmStandardMap(apmStandard);
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
        }

        if (initData == null) {
            // A `JSONObject` is used as is, a `HashMap` is copied into a new `JSONObject`, and any
            // other type leaves init data null.
            Serializable initDataObj = arguments.getSerializable(KEY_INIT_DATA);
            if (initDataObj instanceof JSONObject) {
                initData = (JSONObject) initDataObj;
            } else if (initDataObj instanceof HashMap) {
                initData = new JSONObject();
                initData.putAll((HashMap) initDataObj);
            }
        }
        // Rendering is requested on the local instance; the field is assigned last, so lifecycle
        // forwarding skips it until `doInit` finishes.
        instance.renderByUrl(wlmUrl, bundleUrl, initData, options);
        mTrace.instanceStartLoad(wlmUrl, instance.getInstanceId());
        renderByUrlCalled = true;
        instance.registerRenderListener(this);
        instance.registerReportInfoListener(this);
        // Re-applies an adapter that was set before this instance existed.
        if (navigationAdapter != null) {
            instance.setTag(MUS_NAVIGATION_ADAPTER, navigationAdapter);
        }
        this.instance = instance;
    }

    /**
     * Defaults are surface render mode, opaque and loading shown. For example, a bundle URL with
     * "?renderMode=texture&wx_opaque=0&is_loading=0" gives texture mode, a non-opaque view and a
     * splash without a progress bar.
     */
    protected MUSInstanceConfig initMUSInstanceConfig() {
        if (this.instanceConfig != null) {
            return this.instanceConfig;
        }

        Bundle arguments = getArguments();
        if (arguments == null || renderContainer == null) {
            return null;
        }
        if (downgrade) {
            return null;
        }

        String wlmUrl = arguments.getString(KEY_WLM_URL);
        if (TextUtils.isEmpty(wlmUrl)) {
            return null;
        }

        String bundleUrl = arguments.getString(KEY_BUNDLE_URL);
        String renderModeStr = "surface";
        String wxOpaqueStr = "1";
        String isLoading = "1";
        if (!TextUtils.isEmpty(bundleUrl)) {
            Uri uri = Uri.parse(bundleUrl);
            // Android's `Uri.getQueryParameter` throws on opaque URIs such as "mailto:x", so query
            // reading is limited to hierarchical ones.
            if (uri.isHierarchical()) {
                if (uri.getQueryParameter("renderMode") != null) {
                    renderModeStr = uri.getQueryParameter("renderMode");
                }
                // Read without a null check; when the parameter is absent the value is null, not
                // "0", so the view stays opaque.
                wxOpaqueStr = uri.getQueryParameter("wx_opaque");
                if (uri.getQueryParameter("is_loading") != null) {
                    isLoading = uri.getQueryParameter("is_loading");
                }
            }
        }

        MUSInstanceConfig config = new MUSInstanceConfig();

        final MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;

        config.setUseDomAPI(true);

        if ("texture".equals(renderModeStr)) {
            config.setRenderMode(MUSInstanceConfig.RenderMode.texture);
        }

        if ("0".equals(wxOpaqueStr)) {
            config.setOpaque(false);
        }

        config.setApmGenerater(new WMAPMGeneratorAdapter());
        config.setUnicornTraceMethods(UnicornAdapterJNI.instance().getTimelineTraceMethods());
        config.setMusRenderType(musRenderType);
        config.setSplashView(provideSplashScreen("1".equals(isLoading)));

        config.setIsABTestWMCore(true);
        // Registers this fragment so its `onCreateView(View)` receives the render view and adds it
        // to `renderContainer`.
        config.setOnCreateViewListener(this);
        config.setForceNewWXF(true);
        this.instanceConfig = config;
        return config;
    }

    private boolean isInWhiteList(String whiteUrls, String wlmUrl) {
        if (TextUtils.isEmpty(whiteUrls) || TextUtils.isEmpty(wlmUrl)) {
            return false;
        }

        String[] items = whiteUrls.split(",");
        Uri uri = Uri.parse(wlmUrl);
        String key = uri.getHost() + uri.getPath();

        for (String item : items) {
            if (item.equals(key)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle step is forwarded only while an instance exists, for example after a
        // downgrade has cleared it.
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

    @Override
    public void onStop() {
        super.onStop();
        if (instance != null) {
            instance.onActivityStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retained view keeps the instance running across view destruction; `onDestroy` frees it
        // later.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even after `onDestroyView` already did, which is harmless because `realDestroy`
        // nulls what it frees.
        realDestroy();
    }

    /**
     * Resetting `viewCreated` makes the next `onCreateView` inflate and render from scratch.
     */
    private void realDestroy() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        viewCreated = false;
    }

    public MUSInstance getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onForeground(MUSInstance instance) {
        if (this.renderListener != null) {
            this.renderListener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if (this.renderListener != null) {
            this.renderListener.onPrepareSuccess(instance);
        }
    }

    /**
     * Needs a created view, and reuses the cached config. Non-null params replace the init data
     * from the arguments; null params fall back to it.
     */
    public void reloadInstance(JSONObject params) {
        if (renderContainer == null) {
            return;
        }

        if (this.instance != null) {
            this.instance.destroy();
            this.instance = null;
        }
        renderContainer.removeAllViews();
        doInit(getContext(), params);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (this.renderListener != null) {
            this.renderListener.onRenderSuccess(instance);
        }
        if (mTrace != null) {
            mTrace.instanceLoadFinished(wlmUrl, instance.getInstanceId());
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String msg, boolean fromJS) {
        alertMsg("Render Failed", "Code: " + errorCode + "\nMsg: \n" + msg);
        MuisePageLogUtil.reportError(bundleUrl, msg);

        this.downgrade();
        if (this.renderListener != null) {
            this.renderListener.onRenderFailed(instance, errorCode, msg, fromJS);
        }

        String originalWlmUrl = getOriginalUrl();
        if (originalWlmUrl != null) {
            try {
                Uri uri = Uri.parse(originalWlmUrl);
                if (MUSHttpAdapter.isBundledUrl(uri)) {
                    originalWlmUrl = uri.buildUpon()
                            .clearQuery()
                            .toString();
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
            MUSPageCache.getInstance().removeCache(originalWlmUrl);
        }
        if (mTrace != null) {
            mTrace.instanceLoadFailed(originalWlmUrl, msg, instance.getInstanceId());
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        // Measured from the construction time, so start 1000 and now 1800 report 800 ms.
        long newPageVisibleTime = System.currentTimeMillis();
        reportPerformance(newPageVisibleTime - startTime);
        if (this.renderListener != null) {
            this.renderListener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean fromJS) {
        // Unlike a render failure, a refresh failure does not downgrade or evict the cache.
        alertMsg("Render Failed", "Code: " + errorCode + "\nMsg: \n" + msg);
        MuisePageLogUtil.reportError(bundleUrl, msg);

        if (this.renderListener != null) {
            this.renderListener.onRefreshFailed(instance, errorCode, msg, fromJS);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String aggregatedJsExceptionInfo) {
        alertMsg("JS Exception", "Code: " + errorCode + "\nMsg: \n" + aggregatedJsExceptionInfo);
        MuisePageLogUtil.reportError(bundleUrl, aggregatedJsExceptionInfo);
        if (this.renderListener != null) {
            this.renderListener.onJSException(instance, errorCode, aggregatedJsExceptionInfo);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String aggregatedJsExceptionInfo) {
        alertMsg("Fatal Error", "Code: " + errorCode + "\nMsg: \n" + aggregatedJsExceptionInfo);
        MuisePageLogUtil.reportError(bundleUrl, aggregatedJsExceptionInfo);
        if (this.renderListener != null) {
            this.renderListener.onFatalException(instance, errorCode, aggregatedJsExceptionInfo);
        }
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getWlmUrl() {
        return wlmUrl;
    }

    /**
     * Shows the alert only in debuggable builds.
     */
    public final void alertMsg(final String title, final String msg) {
        if (!MUSEnvironment.isDebuggable()) {
            return;
        }
        alertMsgImpl(title, msg);
    }

    public void alertMsgImpl(String title, String msg) {
        // Needs an attached activity to build the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title + "(Debug包提示)");
        builder.setMessage(msg);
        builder.show();
    }

    /**
     * Skipped without a bundle URL or an instance. The page name is the bundle URL's path and
     * stays "" if parsing fails.
     */
    private void reportPerformance(long value) {
        if (bundleUrl == null) {
            return;
        }

        if (getInstance() == null) {
            return;
        }

        // Performance metric 1 from the instance is reported next to the measured wall-clock
        // value.
        double realRenderTime = getInstance().getPerformance(1);
        String url = bundleUrl;
        String pageName = "";
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                pageName = uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MuisePageLogUtil.report(value, realRenderTime, pageName);
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        // Reports render time before listeners and tracing see the destruction, while the instance
        // id is still usable.
        reportUnicornRenderTime(instance);
        if (this.renderListener != null) {
            this.renderListener.onDestroyed(instance);
        }
        if (mTrace != null) {
            mTrace.instanceDestroy(wlmUrl, instance.getInstanceId());
        }
    }

    private void reportUnicornRenderTime(MUSDKInstance instance) {
        if (instance == null) {
            return;
        }
        try {
            long endTime = UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(instance.getInstanceId());
            // A result of 0 or below means no first-screen time was recorded; for example, end
            // 5200 and start 5000 report 200.
            if (endTime > 0) {
                long renderTime = endTime - startTime;
                MuisePageLogUtil.reportUnicornRender(renderTime, bundleUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no container yet, the `downgrade` flag is set so later config building is refused. With
     * a container, its views are cleared and the listener is notified without setting the flag.
     */
    public void downgrade() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }

        if (renderContainer == null) {
            downgrade = true;
            notifyDowngrade();
            return;
        }

        renderContainer.removeAllViews();
        notifyDowngrade();
    }

    private void notifyDowngrade() {
        if (onDowngradeListener != null) {
            onDowngradeListener.onDowngrade();
        }
    }

    /**
     * With `isNeedProgress` false, returns an empty, transparent, full-size frame. With it true,
     * the frame is white and holds a centered spinner. `transitionToFlutter` proceeds at once.
     */
    public ISplashView provideSplashScreen(boolean isNeedProgress) {
        return new ISplashView() {
            @Override
            public View createSplashView(Context hostActivity, @Nullable Bundle savedInstanceState) {
                FrameLayout frameLayout = new FrameLayout(hostActivity);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (isNeedProgress == false) {
                    return frameLayout;
                }
                frameLayout.setBackgroundColor(Color.WHITE);
                ProgressBar progressBar = new ProgressBar(hostActivity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(params);
                frameLayout.addView(progressBar);
                return frameLayout;
            }

            @Override
            public void transitionToFlutter(Runnable readyForTransition) {
                readyForTransition.run();
            }
        };
    }

    @Override
    public void onCreateView(View renderView) {
        if (renderView == null) {
            return;
        }
        renderView.setFitsSystemWindows(false);
        renderContainer.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void reportInfo(Map<String, Object> trackMap) {
        // Passes the construction time so interaction can be expressed relative to it.
        sendSolneTecInfo(trackMap, getBundleUrl(), this.startTime);
    }

    /**
     * Sends nothing unless "wxUnicornAreaCoverage" is a string. The interaction time is
     * "wxInteraction" minus the start time, so "3500" with start 3000 gives 500. A missing or
     * non-numeric value throws, which is caught and printed, and nothing is sent.
     */
    public static void sendSolneTecInfo(Map<String, Object> trackMap, String bundleUrl, long startTime) {
        Object areaCoverageStr = trackMap.get("wxUnicornAreaCoverage");
        if (!(areaCoverageStr instanceof String)) {
            return;
        }
        try {
            int coverage = Integer.parseInt((String) areaCoverageStr);
            long interaction = Long.parseLong((String) trackMap.get("wxInteraction")) - startTime;
            Map<String, String> data = new HashMap<>();
            data.put("bundleUrl", bundleUrl);
            data.put("coverage", "" + coverage);
            data.put("wxInteraction", "" + interaction);
            DataTrack.getInstance().customEvent("", "weex2perf", data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnDowngradeListener(OnMSDowngradeListener onDowngradeListener) {
        this.onDowngradeListener = onDowngradeListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (instance == null) {
            return;
        }
        instance.onActivityResult(requestCode, resultCode, data);
    }
}
