/*
 * Hosts a page rendered by the MUS SDK inside a fragment. newInstance stores the wlm url, bundle
 * url, init data and options as arguments. onCreateView inflates the containers, and doInit builds
 * an MUSInstance from those arguments, renders it by url and adds its render root to the render
 * container. The fragment registers itself as the instance's render listener and forwards every
 * callback to an optional external listener; a render failure triggers a downgrade that destroys
 * the instance and notifies the downgrade listener. The instance, the ability handler and the
 * containers are shared state, torn down together by realDestroy, and resume and pause are relayed
 * to the instance.
 */
package com.alibaba.aliweex.weexv2;

import android.app.AlertDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.ability.entrance.AbilityEntrance;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.adapter.WMAPMGeneratorAdapter;
import com.alibaba.aliweex.bundle.AlicdnImageProvider;
import com.alibaba.aliweex.utils.WXInitConfigManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.weex2.container.MuisePageLogUtil;
import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.alimuise.page.MUSPageCache;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSAppMonitor;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.MUSInstanceFactory;
import com.taobao.android.muise_sdk.MUSMonitorInfo;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.weex_ability.page.MUSDebugPanel;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.android.SplashScreen;
import io.unicorn.embedding.android.SplashScreenProvider;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Weex V2 的Fragment
 * 支持API:
 * - fireEvent
 */
public class WeexV2Fragment extends Fragment implements IMUSRenderListener, SplashScreenProvider {

    /**
     * Tag key under which the navigation adapter is attached to the instance, either at once by
     * setNavigationAdapter or later in doInit, so those two calls may come in either order.
     */
    public static final String MUS_NAVIGATION_ADAPTER = "ali_ms_navigation";
    public static final String FRAGMENT_TAG = "ali_mus_fragment_tag";
    /**
     * Argument keys written by newInstance and read back by doInit and getOriginalUrl.
     */
    private static final String KEY_WLM_URL = "wlmUrl";
    private static final String KEY_BUNDLE_URL = "bundleUrl";
    private static final String KEY_INIT_DATA = "initData";
    private static final String KEY_OPTIONS = "options";
    private Object navigationAdapter;

    /**
     * Calls made before doInit has assigned an instance, or after teardown has cleared it, are
     * dropped silently.
     */
    public void fireEvent(String method, JSONObject data) {
        if (instance == null) {
            return;
        }
        instance.sendInstanceMessage(method, data);
    }

    /**
     * 获取path
     */
    public static String getPath(String url) {
        // Returns null for empty input or if parsing throws; for example a url with path /a/b and
        // query x=1 yields "/a/b".
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            return uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置页面退出时保留view
     */
    public void setRetainViewAfterViewDestroy(boolean retainViewAfterViewDestroy) {
        // When true, onDestroyView keeps the instance and views alive, so onCreateView can hand
        // back the same root, and teardown waits for onDestroy.
        this.retainViewAfterViewDestroy = retainViewAfterViewDestroy;
    }

    public boolean isRetainViewAfterViewDestroy() {
        return this.retainViewAfterViewDestroy;
    }

    /**
     * These fields are set only here and are not read back from the arguments; doInit and
     * getOriginalUrl read the arguments instead.
     */
    public void onFragmentConstruct(String originalUrl, String bundleUrl, long startTime) {
        this.startTime = startTime;
        this.wlmUrl = originalUrl;
        this.bundleUrl = bundleUrl;
    }

    /**
     * @param originalUrl wlm url
     * @param data        initData
     * @param options     requestOptions
     */
    public static WeexV2Fragment newInstance(String originalUrl, String bundleUrl, JSONObject data, Map<String, String> options) {
        // Start time is taken at creation; onRefreshSuccess subtracts it to get the page open
        // time, and reportUnicornRenderTime uses it as the base for the first-screen delay.
        long startTime = System.currentTimeMillis();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_WLM_URL, originalUrl);
        bundle.putString(KEY_BUNDLE_URL, bundleUrl);
        // Null data and options are simply left out, so doInit reads null for them.
        if (data != null) {
            bundle.putSerializable(KEY_INIT_DATA, data);
        }
        if (options != null) {
            // Options travel as a JSON string and are turned back into a string map by toStringMap
            // in doInit.
            bundle.putString(KEY_OPTIONS, JSON.toJSONString(options));
        }
        WeexV2Fragment fragment = new WeexV2Fragment();
        fragment.setArguments(bundle);
        fragment.onFragmentConstruct(originalUrl, bundleUrl, startTime);
        return fragment;
    }

    private MUSInstance instance;

    private FrameLayout rootContainer;

    private FrameLayout renderContainer;

    private FrameLayout debugContainer;

    private MUSDebugPanel mMUSDebugPanel;

    /**
     * Optional external listener; each IMUSRenderListener callback received here is passed on to
     * it when set.
     */
    private IMUSRenderListener renderListener;

    //是否已调用renderByUrl
    private boolean renderByUrlCalled;

    private boolean retainViewAfterViewDestroy;

    private OnMSDowngradeListener onDowngradeListener;

    private long startTime;

    private String wlmUrl;

    private String bundleUrl;

    public void setNavigationAdapter(Object navigationAdapter) {
        this.navigationAdapter = navigationAdapter;
        if (instance != null) {
            instance.setTag(MUS_NAVIGATION_ADAPTER, navigationAdapter);
        }
    }

    public void setRenderListener(IMUSRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public String getOriginalUrl() {
        return getArguments().getString(KEY_WLM_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // 创建View
        // With a retained view the earlier root is returned and no new instance is built;
        // realDestroy resets viewCreated so a later call rebuilds.
        if (viewCreated) {
            return rootContainer;
        }
        viewCreated = true;
        renderByUrlCalled = false;

        rootContainer = (FrameLayout) inflater.inflate(R.layout.fragment_mus_page, container, false);
        renderContainer = rootContainer.findViewById(R.id.render_container);
        debugContainer = rootContainer.findViewById(R.id.debug_container);

        // A bundle path starting with any of the three dev prefixes turns on the debug panel even
        // when the environment is not debuggable; a null or unparsable url leaves this false.
        boolean isDebugUrl = false;
        try {
            Uri uri = Uri.parse(bundleUrl);
            String path = uri.getPath();
            isDebugUrl = path != null && (path.startsWith("/muise_scan_dev")
                    || path.startsWith("/muise_dev")
                    || path.startsWith("/muise_scan"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the panel, rendering waits for it: the first callback reloads with the given data,
        // the second either does the first render or refreshes. The null check keeps an existing
        // panel, so it is created once per fragment.
        if ((isDebugUrl || MUSEnvironment.isDebuggable()) && mMUSDebugPanel == null) {
            //debug
            mMUSDebugPanel = new MUSDebugPanel(getActivity(), rootContainer, bundleUrl, wlmUrl, new MUSDebugPanel.OnMockDataReady() {
                @Override
                public boolean onMockDataReady(JSONObject data) {
                    reloadInstance(data);
                    return true;
                }
            }, new MUSDebugPanel.OnMockDataReady() {
                @Override
                public boolean onMockDataReady(JSONObject data) {
                    // Returning false tells the panel the data was not taken yet, which happens
                    // when renderByUrl was called but the instance is not assigned or has not
                    // started rendering.
                    MUSInstance instance = WeexV2Fragment.this.instance;
                    if (renderByUrlCalled) {
                        if (instance == null) {
                            //wait
                            return false;
                        }
                        if (instance.isRenderCalled()) {
                            instance.refresh(data, null);
                        } else {
                            return false;
                        }
                    } else {
                        // Nothing has been rendered yet, so this data drives the initial doInit
                        // instead of a refresh.
                        renderByUrlCalled = true;
                        doInit(getContext(), data);
                    }
                    return true;
                }
            });
        } else {
            //正式环境
            doInit(inflater.getContext(), null);
            // Set even if doInit returned early, so the render counts as attempted in either case.
            renderByUrlCalled = true;
        }

        return rootContainer;
    }

    /**
     * Values are flattened with String.valueOf, so a nested object becomes its text form and a
     * null value becomes "null"; null or empty input returns null, not an empty map.
     */
    private Map<String, String> toStringMap(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    private boolean viewCreated;

    /**
     * Returns without rendering when arguments or the render container are missing, when a
     * downgrade was recorded before the view existed, or when the wlm url is empty.
     */
    private void doInit(Context context, JSONObject data) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (renderContainer == null) {
            return;
        }

        if (downgrade) {
            return;
        }

        String wlmUrl = arguments.getString(KEY_WLM_URL);
        if (TextUtils.isEmpty(wlmUrl)) {
            return;
        }
        String bundleUrl = arguments.getString(KEY_BUNDLE_URL);
        MUSInstanceConfig config = new MUSInstanceConfig();
        // With an empty or opaque bundle url these defaults stay, giving the unspecific render
        // type and no DOM API; a hierarchical url without those query parameters sets both to
        // null, which the equals checks below treat as no match.
        String musVersion = "mus", renderType = "";
        if (!TextUtils.isEmpty(bundleUrl)) {
            Uri uri = Uri.parse(bundleUrl);
            if (uri.isHierarchical()) {
                renderType = uri.getQueryParameter("renderType");
                musVersion = Uri.parse(bundleUrl).getQueryParameter("weex_mode");
            }
        }
        MUSInstanceConfig.MUSRenderType type = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
        // renderType "2" picks the Unicorn renderer with an APM generator and "1" the platform
        // renderer; for example a query of renderType=2 and weex_mode=dom gives Unicorn with the
        // DOM API on.
        if ("2".equals(renderType)) {
            type = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
            config.setApmGenerater(new WMAPMGeneratorAdapter());
            // If the Unicorn native library is not loaded, the hosting activity is finished and no
            // instance is created.
            if (!UnicornAdapterJNI.instance().libraryLoaded() && getActivity() != null) {
                getActivity().finish();
                return;
            }
            // The provider is installed on the shared ExternalAdapterImage.instance() only when
            // none is set, so an existing provider is kept.
            if (ExternalAdapterImage.instance().getProvider() == null) {
                ExternalAdapterImage.instance().installProvider(new AlicdnImageProvider());
            }
        } else if ("1".equals(renderType)) {
            type = MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform;
        }
        if ("dom".equals(musVersion)) {
            config.setUseDomAPI(true);
        }
        config.setMusRenderType(type);
        config.setSplashScreen(this.provideSplashScreen());
        config.setIsABTestWMCore(true);
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(context, config);
        // Both urls reach the page as one JSON string under the "instanceInfo" environment key.
        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", wlmUrl);
        instanceInfo.put("bundleUrl", bundleUrl);

        instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        Map<String, String> options = null;
        String optionsStr = arguments.getString(KEY_OPTIONS);
        if (optionsStr != null) {
            try {
                // A malformed options string is logged and rendering goes on with null options.
                JSONObject json = JSON.parseObject(optionsStr);
                options = toStringMap(json);
            } catch (Exception e) {
                MUSLog.e(e);
            }
        }
        // Data passed in by reloadInstance or the debug panel wins over the init data stored in
        // the arguments.
        if (data == null) {
            data = (JSONObject) arguments.getSerializable(KEY_INIT_DATA);
        }
        // open ability初始化
        try {
            // Open ability init runs at most once, guarded by the AliWeex flag; if it throws, the
            // flag stays unset, the whitelist branch below is skipped and the next doInit tries
            // again.
            if (!AliWeex.getInstance().isIsInitOpenAbilityInit()) {
                AbilityEntrance.INSTANCE.init();
                AliWeex.getInstance().setIsOpenAbilityInit(true);
            }
        }catch (Exception e){
            MUSLog.i("open_ability初始化异常");
        }
        //ability能力添加白名单判断
        if (isInWhiteList(WXInitConfigManager.getInstance().tryGetConfigFromSpAndOrange("weex_v2_config", "open_ability_white_list", ""), bundleUrl) && AliWeex.getInstance().isIsInitOpenAbilityInit()) {
            if (mAbilityImpl != null) {
                mAbilityImpl.destroy();
            }
            mAbilityImpl = new AbilityImpl(bundleUrl, instance);
            instance.registerAbilityHandler(mAbilityImpl);
        }

        instance.renderByUrl(wlmUrl, bundleUrl, data, options);
        renderByUrlCalled = true;
        instance.registerRenderListener(this);

        if (navigationAdapter != null){
            instance.setTag(MUS_NAVIGATION_ADAPTER, navigationAdapter);
        }

        // The field is assigned only after renderByUrl, so until then fireEvent drops events and
        // the debug panel's refresh callback answers false.
        this.instance = instance;
        if (this.mMUSDebugPanel != null) {
            this.mMUSDebugPanel.setInstance(instance);
        }
        if (this.instance != null) {
            // The render root fills the render container and does not fit itself to system
            // windows.
            this.instance.getRenderRoot().setFitsSystemWindows(false);
            renderContainer.addView(this.instance.getRenderRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Matches the url's host joined to its path against each entry exactly, with no trimming; for
     * example host h and path /app/page match only the entry "h/app/page".
     */
    private boolean isInWhiteList(String whiteListStr, String url) {
        if (TextUtils.isEmpty(whiteListStr) || TextUtils.isEmpty(url)) {
            return false;
        }
        String[] whiteList = whiteListStr.split(",");
        Uri uri = Uri.parse(url);
        String relativeUri = uri.getHost() + uri.getPath();
        for (String whiteListEntry : whiteList) {
            if (whiteListEntry.equals(relativeUri)) {
                return true;
            }
        }
        return false;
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
    public void onDestroyView() {
        super.onDestroyView();
        // A retained view skips teardown here and leaves it to onDestroy.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realDestroy();
    }

    /**
     * May run from both onDestroyView and onDestroy; the null checks make the second run do
     * nothing beyond resetting viewCreated.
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

        if (mAbilityImpl != null) {
            mAbilityImpl.destroy();
            mAbilityImpl = null;
        }

        // Lets the next onCreateView inflate and render again.
        viewCreated = false;
    }

    private AbilityImpl mAbilityImpl;

    public MUSInstance getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onForeground(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onPrepareSuccess(instance);
        }
    }

    /**
     * reload instance
     */
    public void reloadInstance(JSONObject data) {
        // Does nothing before the view exists; otherwise destroys the current instance, empties
        // the container and runs doInit, which uses the argument init data when data is null.
        if (renderContainer == null) {
            return;
        }
        MUSInstance instance = this.instance;
        if (instance != null) {
            instance.destroy();
            this.instance = null;
        }
        renderContainer.removeAllViews();
        doInit(getContext(), data);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (renderListener != null) {
            renderListener.onRenderSuccess(instance);
        }
    }

    @Override
    public void onRenderFailed(final MUSInstance instance, int i, final String s, boolean b) {
        // Shows a debug alert, reports, downgrades and forwards the failure, then evicts the
        // cached page for the wlm url.
        alertMsg("Render Failed", "Code: " + i + "\nMsg: \n" + s);
        MuisePageLogUtil.reportError(bundleUrl, s);
        downgrade();
        if (renderListener != null) {
            renderListener.onRenderFailed(instance, i, s, b);
        }
        String wlmUrl = getOriginalUrl();
        if (wlmUrl != null) {
            //remove cache
            try {
                Uri uri = Uri.parse(wlmUrl);
                // For urls MUSHttpAdapter reports as bundled the query is cleared before eviction;
                // other urls are evicted unchanged, and a parse error is logged and the original
                // string used.
                if (MUSHttpAdapter.isBundledUrl(uri)) {
                    wlmUrl = uri.buildUpon()
                            .clearQuery()
                            .toString();
                }
            } catch (Exception e) {
                // ignore
                MUSLog.e(e);
            }
            MUSPageCache.getInstance().removeCache(wlmUrl);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        // Page open time runs from the start time recorded at construction to this refresh
        // success.
        long currTime = System.currentTimeMillis();
        reportPerformance(currTime - startTime);
        if (renderListener != null) {
            renderListener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int i, String s, boolean b) {
        // Refresh failures alert, report and forward, but unlike render failures they do not
        // downgrade.
        alertMsg("Render Failed", "Code: " + i + "\nMsg: \n" + s);
        MuisePageLogUtil.reportError(bundleUrl, s);
        if (renderListener != null) {
            renderListener.onRefreshFailed(instance, i, s, b);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int i, String s) {
        alertMsg("JS Exception", "Code: " + i + "\nMsg: \n" + s);
        MuisePageLogUtil.reportError(bundleUrl, s);
        if (renderListener != null) {
            renderListener.onJSException(instance, i, s);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int i, String s) {
        alertMsg("Fatal Error", "Code: " + i + "\nMsg: \n" + s);
        MuisePageLogUtil.reportError(bundleUrl, s);
        if (renderListener != null) {
            renderListener.onFatalException(instance, i, s);
        }
    }

    /**
     * 实际的bundle url
     */
    public String getBundleUrl() {
        return this.bundleUrl;
    }

    /**
     * 未经处理的原始url
     */
    public String getWlmUrl() {
        return this.wlmUrl;
    }

    /**
     * Alerts show only when a debug panel exists and the environment is debuggable, so a panel
     * opened from a dev path in a non-debuggable build shows none.
     */
    public final void alertMsg(String title, String msg) {
        if (mMUSDebugPanel == null || !MUSEnvironment.isDebuggable()) {
            return;
        }
        alertMsgImpl(title, msg);
    }

    public void alertMsgImpl(String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title + "(Debug包提示)");
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * Skipped when the bundle url or the instance is missing; the bundle path serves as the app
     * code and stays empty if parsing throws.
     */
    private void reportPerformance(long pageOpenTime) {
        if (bundleUrl == null) {
            return;
        }
        if (getInstance() == null) {
            return;
        }
        double renderTime = getInstance().getPerformance(1);
        String appCode = "";
        try {
            appCode = Uri.parse(bundleUrl).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MuisePageLogUtil.report(pageOpenTime, renderTime, appCode);
    }

    @Override
    public void onDestroyed(MUSInstance musdkInstance) {
        // The SDK's instances are MUSDKInstance; the listener interface names their MUSInstance type.
        reportUnicornRenderTime((MUSDKInstance) musdkInstance);
        if (renderListener != null) {
            renderListener.onDestroyed(musdkInstance);
        }
    }

    /**
     * A first-screen timestamp of zero or less counts as absent and is not reported; otherwise its
     * distance from startTime is reported with the bundle url.
     */
    private void reportUnicornRenderTime(MUSDKInstance musdkInstance) {
        if (musdkInstance == null) {
            return;
        }
        try {
            long renderTimeStamp = UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(musdkInstance.getInstanceId());
            if (renderTimeStamp > 0) {
                MuisePageLogUtil.reportUnicornRender(renderTimeStamp - startTime, bundleUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean downgrade;

    /**
     * Skipped when the debug panel is on a debug url. Monitor info is taken from the instance
     * before it is destroyed, or built from the two urls when there is none. If the view is not
     * created yet, the downgrade flag makes a later doInit return early.
     */
    public void downgrade() {
        //只有未开启调试模式的时候才可以真正降级到h5
        if (mMUSDebugPanel != null && mMUSDebugPanel.isDebugUrl()) {
            return;
        }
        //拿到MonitorInfo，销毁instance
        MUSInstance instance = this.instance;
        MUSMonitorInfo info = null;
        if (instance != null) {
            info = instance.getMonitorInfo();
            instance.destroy();
            this.instance = null;
        }
        //调用上报的API
        if (info == null) {
            info = new MUSMonitorInfo(bundleUrl, wlmUrl);
        }

        MUSAppMonitor.reportAvailableDowngradeToH5(info);
        // The flag is set only when no view exists yet; with a view present, emptying the
        // container is enough.
        if (renderContainer == null) {
            downgrade = true;
            notifyDowngrade();
            return;
        }
        //移除同层容器
        renderContainer.removeAllViews();
        notifyDowngrade();
    }

    private void notifyDowngrade() {
        if (onDowngradeListener != null) {
            onDowngradeListener.onDowngrade();
        }
    }

    /**
     * Each call builds a new splash: a white full-size frame with a centered progress bar, a
     * transition that completes at once, and no saved state.
     */
    @Override
    public SplashScreen provideSplashScreen() {
        return new SplashScreen() {
            @Override
            public View createSplashView(Context context, Bundle seState) {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setBackgroundColor(Color.WHITE);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ProgressBar progressBar = new ProgressBar(context);
                FrameLayout.LayoutParams progressParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(progressParams);
                frameLayout.addView(progressBar);
                return frameLayout;
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
                onTransitionComplete.run();
            }

            @Override
            public boolean doesSplashViewRememberItsTransition() {
                return false;
            }

            @Override
            public Bundle saveSplashScreenState() {
                return null;
            }
        };
    }

    public void setOnDowngradeListener(OnMSDowngradeListener listener) {
        this.onDowngradeListener = listener;
    }

    /**
     * Always returns false.
     */
    public boolean onBackPressed() {
        return false;
    }

    public interface OnMSDowngradeListener {
        void onDowngrade();
    }
}
