/*
 * Hosts one Weex page inside a Fragment. onCreate builds the IWeexView and IWeexPresenter from the
 * fragment arguments through WeexRounter. onActivityCreated adds a RenderContainer, creates the
 * AliWXSDKInstance and calls load(), which renders through the presenter's processor, a template
 * or the bundle URL, preferring them in that order. The processor reports back through the
 * IWeexProcessorCallback methods, and InnerWXRenderListener attaches the rendered view, forwards
 * results and sorts exceptions into those that should degrade to H5, immediately or after a
 * 3-second MSG_DEGRADE_TO_H5 message that a created view cancels. initSDKInstance only builds an
 * instance while the field is null, so replace and reload call destroySDKInstance first to get a
 * fresh one.
 */
package com.alibaba.wireless.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.plugin.MtopPreloader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.valrilor.TelmeLin;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexLifecycle;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.performance.PerformanceDispatcher;
import com.alibaba.wireless.weex.bundle.roc.RocDataXProcessor;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.alibaba.wireless.weex.ui.FollowEvent;
import com.alibaba.wireless.weex.ui.PopTipCloseEvent;
import com.alibaba.wireless.weex.ui.UpdateExtroInfoEvent;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXExceptionUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the processor callback, so the presenter's renderByProcessor reports page, JS and
 * template arrival here, and as the performance listener registered on each SDK instance for
 * first-screen timing.
 */
public class WeexFragment extends Fragment implements
        IWeexProtocolProcessor.IWeexProcessorCallback, IWXPerformanceListener {
    public static String FRAGMENT_TAG = "weex_page";
    public static String FRAGMENT_ARG_URI = "arg_uri";
    public static String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public static String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static String FRAGMENT_ARG_TEMPLATE = "arg_template";
    public static String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public static String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
    /**
     * Read by setupArgs either as a boolean extra or as the string "true", so both ways of passing
     * the preload flag in the arguments turn pagePreload on.
     */
    public static String WEEX_PRELOAD = "__wxpreload__";

    /**
     * Handed to every AliWXSDKInstance built by initSDKInstance as its second constructor
     * argument.
     */
    private String fragTag = FRAGMENT_TAG;

    /**
     * What.what of the delayed degrade message. onFsDataFaild and onException post it 3000 ms
     * ahead. onViewCreated, onRenderSuccess and onStop remove it, and the handler only degrades if
     * mViewCreated is still false when it fires.
     */
    private static final int MSG_DEGRADE_TO_H5 = 1001;
    /**
     * Created lazily by initSDKInstance and set to null by destroySDKInstance and onDestroy, so
     * most callers check it for null before use.
     */
    protected AliWXSDKInstance mWXSDKInstance;
    private FrameLayout mContainerView;
    private RenderContainer mRenderContainer;
    /**
     * Built on first need by initSafeHandler on the main looper. Until a degrade is scheduled it
     * stays null, which is why onStop and the render callbacks check it first.
     */
    private SafeHandler mSafeHandler;
    /**
     * Last template rendered by startRenderByTemplate. reload falls back to it when the presenter
     * has no bundle or weex URL.
     */
    private String mTemplate;
    /**
     * Root inflated in onCreateView and handed again to mWeexView.onViewInit by replace, so
     * replace needs the view to exist.
     */
    private View mRootView;
    private IWeexView mWeexView;
    /**
     * onCreate sets this to the presenter, so the presenter receives the fragment lifecycle calls
     * unless something else is set later.
     */
    private IWeexLifecycle mLifecycle;
    private IWeexPresenter mWeexPresenter;
    /**
     * One dispatcher for the fragment's life. setWeexPresenter shares it with the presenter, and
     * every stage event is keyed by getWXInstanceId, so events sent while no instance exists carry
     * the key "id is null".
     */
    private PerformanceDispatcher mPerformanceDispatch = new PerformanceDispatcher();
    /**
     * Page URL with an extra "activity" query parameter holding the host activity's class name. It
     * is handed to AliWXSDKEngine.setCurCrashUrl on render and resume and cleared there in
     * onPause.
     */
    private String motuUploadUrl;

    /**
     * Chosen from the "isSinglePage" argument (default true) on first attach. It selects which
     * tracking branch pageAppear and pageDisappear take and which flag is passed to degrade
     * handlers.
     */
    protected boolean isSinglePage = true;
    // 是否是组页面的子页面
    protected boolean isGroupPage = false;
    /**
     * Reset to false by onWeexPageLoading and set true by the inner listener's onViewCreated.
     * While it stays false, a pending MSG_DEGRADE_TO_H5 will degrade the page.
     */
    protected boolean mViewCreated = false;
    /**
     * Optional outside listener. The inner listener calls it after its own handling, and passes it
     * the possibly wrapped view in onViewCreated.
     */
    private IWXRenderListener mOutRenderListener;
    /**
     * A new one is made for each SDK instance, so destroySDKInstance can mark only the old
     * instance's listener as destroyed and silence late callbacks from it.
     */
    private InnerWXRenderListener mInnerRenderListener;
    /**
     * When true, load passes false as the second argument of renderByProcessor instead of true.
     */
    private boolean pagePreload = false;
    /**
     * Location module supplied through setLocationModuel. If present, initSDKInstance uses it in
     * place of the fragment-backed one.
     */
    private AliWXSDKInstance.ILocationModule mLocationModule;

    /**
     * Lets a non-single page report isBack "false" on its first tracked appearance and "true" on
     * every later one.
     */
    private boolean isNotSingleAndNotAppear = true;

    /**
     * Lets onProtocolRenderCallback keep the instance made in onActivityCreated on the first
     * template and destroy it before each later one.
     */
    private boolean firstLoad = true;
    /**
     * Ensures only one delayed retry is ever scheduled when onProtocolRenderCallback arrives
     * without a context. It is never reset, so a second missing-context call simply returns.
     */
    private boolean fixGetContextNullCrash = false;

    // 标记页面降级
    private boolean isDegraded = false;
    /**
     * The degrade code and message are kept so onActivityCreated can replay a degrade recorded
     * before it ran. The "" + concatenation there turns a null into the text "null".
     */
    private String degradeMsg = null;
    private String degradeCode = null;

    /**
     * 在不同时机，对于页面的处理方式。
     */
    private IWeexDegrade mDelegateDegrade;
    /**
     * Central degrade path. The URL cache entry is always dropped first. A delegate, if set, takes
     * over entirely. The "seccdnlisterror" code triggers a full re-render instead of a degrade.
     * Anything else is handled at most once until replace, reload or onActivityCreated clears
     * isDegraded.
     */
    private IWeexDegrade innerWeexDegrade = new IWeexDegrade() {
        @Override
        public void onWeexDegrade(boolean singlePage, String url, String errorCode,
                                  String errorMsg) {
            // 任何降级，都需要移除缓存
            RocCache.getInstance().removecache(url);

            if (mDelegateDegrade != null) {
                // 如果外部设置了降级接口，则进行调用
                mDelegateDegrade.onWeexDegrade(singlePage, url, errorCode, errorMsg);
                return;
            }

            // Failed second-screen component download: mark the URL status 4 and re-render the
            // same page with both JS-service flags switched off, rather than showing the failure.
            if ("seccdnlisterror".equals(errorCode)) {
                // 二屏组件下载失败需要执行全量降级
                Log.d("roc_service", "二屏组件加载失败，页面被降级，重新全量渲染 , url : " + url);

                if (Global.isDebug()) {
                    // Debug builds only: shows a toast naming the page id, taken from the WX_PID
                    // query parameter or else WX_CMSID.
                    Uri uri = Uri.parse(mWeexPresenter.getWeexUrl());
                    String pid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                    if (TextUtils.isEmpty(pid)) {
                        pid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                    }
                    ToastUtil.show(getActivity(), "jsservice降级 , pid : " + pid);
                }

                // 永久降级
                JSServiceHelper.putURLStatus(url, (byte) 4);

                // 全量降级
                String fullurl = RocUtils.replaceQueryParam(url, "__enablejsc__", "false");
                // The rewritten URL serves as both bundle URL and page URL in replace, which
                // resets isDegraded and builds a fresh SDK instance.
                fullurl = RocUtils.replaceQueryParam(fullurl, "__enablefsr__", "false");
                replace(fullurl, fullurl);
                return;
            }

            // A second degrade report, for example the delayed handler message arriving after an
            // exception already degraded the page, is ignored here.
            if (isDegraded) {
                return;
            }
            isDegraded = true;
            degradeCode = errorCode;
            degradeMsg = errorMsg;
            // The host activity is told only if it implements IWeexDegrade. The first argument is
            // true for both single pages and group sub-pages.
            if (getActivity() != null) {
                if (getActivity() instanceof IWeexDegrade) {
                    ((IWeexDegrade) getActivity()).onWeexDegrade(
                            isSinglePage || isGroupPage, url,
                            errorCode, errorMsg);
                }
            }
            // The presenter gets the same notice when it implements IWeexDegrade.
            if (mWeexPresenter instanceof IWeexDegrade) {
                ((IWeexDegrade) mWeexPresenter).onWeexDegrade(
                        isSinglePage || isGroupPage, url,
                        errorCode, errorMsg);
            }
            // Failure is shown with the fixed code "NO_DATA" and the degrade message.
            onWeexPageFaild("NO_DATA", errorMsg);
        }
    };

    /**
     * Read from "canLoadPage" (default true) on first attach. onPageItemSelected overwrites it,
     * and load renders only while it is true.
     */
    private boolean mCanRefresh = false; // 允许刷新页面
    /**
     * Set by load once a render has been started. onPageItemSelected loads only while this is
     * still false, so reselecting a page does not render it again.
     */
    private boolean mDataLoaed = false;  // 页面是否加载过数据
    /**
     * Read from the "delayLoad" argument on first attach, in milliseconds. load passes it on when
     * rendering is not yet allowed.
     */
    private long delayLoad = 0; // 延迟加载时间

    /**
     * Appended to the instance URL in both startRender methods. setExtraTitle stores "" + title,
     * so a null title appends the text "null".
     */
    private String extraTitle = "";

    /**
     * =======================外部生命周期的调用=====================================
     */
    /**
     * 如果需要自定义View，可以设置这个View接口
     *
     * @param weexView
     */
    public void setWeexView(IWeexView weexView) {
        this.mWeexView = weexView;
    }

    public IWeexView getWeexView() {
        return this.mWeexView;
    }

    /**
     * 需要处理业务数据，可以设置这个Presenter
     *
     * @param weexPresenter
     */
    public void setWeexPresenter(IWeexPresenter weexPresenter) {
        // The presenter must be non-null here. It receives the fragment's dispatcher so both sides
        // report stages into the same PerformanceDispatcher.
        this.mWeexPresenter = weexPresenter;
        this.mWeexPresenter.setPerformanceDispatcher(mPerformanceDispatch);
    }

    public IWeexPresenter getPresenter() {
        return this.mWeexPresenter;
    }

    public void setDelegateDegrade(IWeexDegrade delegateDegrade) {
        this.mDelegateDegrade = delegateDegrade;
    }

    /**
     * 外放生命周期的处理，默认使用Presenter进行处理
     *
     * @param lifecycle
     */
    public void setLifecycle(IWeexLifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }

    public void setRenderListener(IWXRenderListener listener) {
        this.mOutRenderListener = listener;
    }

    /**
     * Switches the fragment to a new page in place. It clears the degrade flag and destroys the
     * current instance, then writes the new URLs under "URL", WEEX_BUNDLE_URL and WEEX_URL into
     * the existing arguments. It re-initialises presenter and view from them and renders again, so
     * getArguments and mRootView must already exist.
     */
    public void replace(String bundleUrl, String url) {
        isDegraded = false;
        destroySDKInstance();
        getArguments().putString("URL", url);
        getArguments().putString(WeexActivity.WEEX_BUNDLE_URL, bundleUrl);
        getArguments().putString(WeexActivity.WEEX_URL, url);
        // The presenter must read the rewritten arguments before replace(url, bundleUrl) so that
        // its getters return the new URLs used by the render below.
        mWeexPresenter.onArgsInit(getArguments());
        mWeexView.onArgsInit(getArguments());
        mWeexView.onViewInit(getArguments(), mRootView);
        mWeexPresenter.replace(url, bundleUrl);

        // 特殊处理，如果外部设置了Process，那么内部传递给Render，进行Render流程控制。
        if (mWeexPresenter.getProcessor() != null) {
            // Crash reporting URL gets the host activity's class name as an extra query parameter
            // whenever an activity is attached.
            motuUploadUrl = getUrl();
            if (getActivity() != null) {
                motuUploadUrl = Uri.parse(getUrl()).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
            }
            AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);

            // The second argument is true here, whereas load passes !pagePreload.
            mWeexPresenter.renderByProcessor(url, true, this);
        } else {
            startRenderByUrl(true);
        }
        // Restarts single-page exposure tracking so the replaced content is reported as a new
        // appearance.
        utForRefreshWeexPage();
    }

    /**
     * Single pages only: ends the current exposure, asks the UT tracker to skip the activity, then
     * starts a new exposure through pageAppear. Non-single pages are left untouched.
     */
    public void utForRefreshWeexPage() {
        // replace 之后需要skip一次
        if (getActivity() != null && isSinglePage) {
            pageDisappear(false);
            UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
            pageAppear();
        }
    }

    /**
     * ========================外部生命周期回调====================================
     */

    /**
     * 协议成功，取到包地址后回调，可以进行要个性化处理的埋点。
     */
    @Override
    public void onProtocolPageLoaded() {
        // Records the PageLoaded stage. If onPageItemSelected ran before the page SPM was known,
        // the deferred SPM submission happens now, once.
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "PageLoaded", 0);
        if (mSubmitSPM) {
            mSubmitSPM = false;
            sumbitSPM();
        }
    }

    // 封装下，给继承的子类继续重写
    @Override
    public void onProtocolJsLoaded(long time, String url, boolean isPrefetch) {
        // JSLoaded is recorded only for a non-empty URL. The prefetch flag is passed as the string
        // "true" or "false".
        if (!TextUtils.isEmpty(url)) {
            mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "JSLoaded",
                    time, url, "" + isPrefetch);
        }
    }

    @Override
    public void onProtocolRenderCallback(final String template) {
        // Without a context the instance cannot be built, so the call is retried once 300 ms later
        // on Handler_. If the context is still missing then, the template is dropped.
        if (getContext() == null) {
            // 个位数字机会出现调用此函数前，Activity已经destroy。
            if (!fixGetContextNullCrash) {
                fixGetContextNullCrash = true;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onProtocolRenderCallback(template);
                    }
                }, 300l);
            }
            return;
        }
        // Every template after the first replaces the current instance, because initSDKInstance
        // only creates one while the field is null.
        if (!firstLoad) {
            destroySDKInstance();
        }
        startRenderByTemplate(template, true);

        // Page name tracking is updated only for single, non-group pages whose view already has a
        // title.
        if (!isGroupPage && !TextUtils.isEmpty(mWeexView.getTitle())
                && isSinglePage) {
            DataTrack.getInstance().updatePageName(getActivity(), mWeexView.getTitle());
        }
        firstLoad = false;
    }

    @Override
    public void onProtocolSecJsLoaded(List<CombineDependDO> secList) {
        // Second-screen dependency list is attached only if an instance exists at this moment. A
        // list arriving with no instance is not kept.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.setSecList(secList);
        }
    }


    /**
     * ================================内部方法=====================================
     */

    /**
     * 启用Wxtemplate渲染
     */
    public void startRenderByTemplate(String template, boolean isFresh) {
        // An empty or null template renders nothing and leaves mTemplate unchanged.
        if (TextUtils.isEmpty(template)) {
            return;
        }
        // Reuses the current instance if one exists. isFresh only matters when a new one is built.
        initSDKInstance(getContext(), isFresh);
        mTemplate = template;

        Map<String, Object> params = new HashMap<String, Object>();
        // The "bundleUrl" option falls back to the weex URL when the bundle URL is empty. Custom
        // options are copied afterwards, so a custom "bundleUrl" key overrides it.
        params.put("bundleUrl", TextUtils.isEmpty(mWeexPresenter.getBundleUrl()) ? mWeexPresenter.getWeexUrl() : mWeexPresenter.getBundleUrl());
        if (mWeexPresenter.getCustomOpt() != null) {
            for (String key : (Set<String>) mWeexPresenter.getCustomOpt().keySet()) {
                params.put(key, mWeexPresenter.getCustomOpt().get(key));
            }
        }
        // The instance URL is getUrl (the presenter's bundle URL) passed through
        // RocUtils.removeQueryParam, with extraTitle appended.
        String url = RocUtils.removeQueryParam(getUrl());
        Log.v("roc_service", "render template , url : " + getUrl());
        // Renders the template text itself, with the presenter's init data, using the asynchronous
        // append strategy.
        mWXSDKInstance.render(url + extraTitle, template, params, mWeexPresenter.getInitData(),
                WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * 启用Bundle渲染
     */
    public void startRenderByUrl(boolean isFresh) {
        // 增加seed为空的情况不进行渲染
        if (TextUtils.isEmpty(getRenderUrl())) {
            // No weex URL means nothing to load, so no instance is built and the view is not
            // switched to its loading state.
            return;
        }
        // Builds or reuses the instance before MtopPreloader needs it, then sets the crash URL in
        // the same way as replace.
        initSDKInstance(getContext(), isFresh);

        motuUploadUrl = getUrl();
        if (getActivity() != null) {
            motuUploadUrl = Uri.parse(getUrl()).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
        }
        AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);

        // MtopPreloader.preload may return a different bundle URL. If it throws, the trace is
        // printed and the presenter's original bundle URL is kept.
        String bundleUrl = mWeexPresenter.getBundleUrl();
        try {
            bundleUrl = MtopPreloader.preload(bundleUrl, mWXSDKInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The "bundleUrl" option falls back to the weex URL when the preloaded bundle URL is
        // empty. Custom options below can overwrite it.
        params.put("bundleUrl", TextUtils.isEmpty(bundleUrl) ? getRenderUrl() : bundleUrl);

        if (mWeexPresenter.getCustomOpt() != null) {
            for (String key : (Set<String>) mWeexPresenter.getCustomOpt().keySet()) {
                params.put(key, mWeexPresenter.getCustomOpt().get(key));
            }
        }

        // 页面加载的地址的时候，更改mViewCreated的状态
        onWeexPageLoading();
        String url = RocUtils.removeQueryParam(getUrl());
        // The instance is named after the bundle URL but loads from getRenderUrl, which is the
        // presenter's weex URL.
        mWXSDKInstance.renderByUrl(url + extraTitle, getRenderUrl(), params,
                mWeexPresenter.getInitData(), WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * 更新SPM信息
     */
    public void updatePageProperties() {
        // 设置SPM信息
        if (mWXSDKInstance != null) {
            // The SPM comes from the root component's "spmId" attribute and is reported as
            // "spm-cnt" with ".0.0" appended, so "x.y" becomes "x.y.0.0". With no instance, no
            // root or an empty attribute nothing is reported.
            WXComponent component = mWXSDKInstance.getRootComponent();
            if (component != null) {
                String spm = (String) component.getAttrs().get("spmId");
                if (!TextUtils.isEmpty(spm)) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("spm-cnt", spm + ".0.0");
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
                }
            }
        }
    }

    /**
     * Sends the event to the root component. It is silently dropped if no instance exists or the
     * root component has not been created yet.
     */
    public void fireEvent(String eventName, Map<String, Object> map) {
        if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
            WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(),
                    mWXSDKInstance.getRootComponent().getRef(), eventName, map);
        }
    }

    /**
     * 统一的GlobalEvent出口，保证代码质量。在需要调用的地方调用这个方法即可
     *
     * @param eventName
     * @param map
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> map) {
        // A global event is dropped when there is no instance.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback(eventName, map);
        }
    }

    // Activity 相关Lifecycle的实现

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration is guarded because onCreateView registers too. The view is built
        // before the presenter because the presenter takes it as an argument, and both are
        // initialised from the same arguments before the lifecycle is forwarded.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);

        // 初始化参数
        setWeexView(WeexRounter.getView(getArguments(), getActivity(), new IWeexView.OnViewCallback() {
            // Retry from the error view reloads with a fresh instance, but only while the fragment
            // is still attached to an activity.
            @Override
            public void onRetry() {
                if (getActivity() == null) {
                    return;
                }
                reload(true);
            }

            @Override
            public void onUpdateTitle(String title) {
                if (isSinglePage) {
                    DataTrack.getInstance().updatePageName(getActivity(), mWeexView.getTitle());
                }
            }
        }));
        // The presenter receives innerWeexDegrade so its own failures go through the same
        // once-only degrade path as render failures.
        setWeexPresenter(WeexRounter.getPresenter(getArguments(),
                getActivity(),
                getWeexView(),
                innerWeexDegrade)
        );
        mWeexPresenter.onArgsInit(getArguments());
        mWeexView.onArgsInit(getArguments());
        // From here on the presenter receives every lifecycle call the fragment forwards.
        setLifecycle(mWeexPresenter);
        Log.w("JSService", "fragment : " + toString() + " , url : " + mWeexPresenter.getWeexUrl());
        if (mLifecycle != null) {
            mLifecycle.onCreate(savedInstanceState);
        }
        // Recorded before any SDK instance exists in the normal flow, so the key is "id is null".
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "PageEnter", 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Android framework calls onAttach before onCreate. On the first attach mLifecycle is
        // still null, so only a re-attach forwards onAttach to the presenter.
        UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
        // Reads the page flags from the arguments, which must happen before onActivityCreated
        // calls load.
        setupArgs(getArguments());
        if (mLifecycle != null) {
            mLifecycle.onAttach(context);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Requires onCreateView to have run, since mContainerView receives the RenderContainer.
        // The instance is created with isFresh false because onActivityCreate is called on it
        // explicitly right after.
        super.onActivityCreated(savedInstanceState);
        mRenderContainer = new RenderContainer(getActivity());
        mContainerView.addView(mRenderContainer);
        initSDKInstance(getContext(), false);
        mWXSDKInstance.setRenderContainer(mRenderContainer);
        mWXSDKInstance.onActivityCreate();
        if (mLifecycle != null) {
            mLifecycle.onActivityCreate(getActivity(), savedInstanceState);
        }
        // A degrade recorded before this point is replayed instead of loading. isDegraded is
        // cleared first, or innerWeexDegrade would treat the replay as a duplicate and return.
        if (isDegraded) {
            isDegraded = false;
            innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), "" + degradeCode, "" + degradeMsg);
        } else {
            load();
        }
    }

    /**
     * Ensures canLoadPage, delayLoad and isSinglePage are read only on the first attach.
     * pagePreload is re-read on every attach.
     */
    private boolean isPageParamSetted = false;

    /**
     * A null bundle leaves every flag at its current value.
     */
    private void setupArgs(Bundle bundle) {
        if (bundle != null) {
            if (!isPageParamSetted) {
                isPageParamSetted = true;
                if (bundle != null) {
                    mCanRefresh = bundle.getBoolean("canLoadPage", true);
                    delayLoad = bundle.getLong("delayLoad", 0l);
                }
                isSinglePage = bundle.getBoolean("isSinglePage", true);
            }
            pagePreload = bundle.getBoolean(WEEX_PRELOAD, false);
            // The preload flag may also arrive as the string "true". Any other string leaves it
            // false.
            if (!pagePreload && "true".equals(bundle.getString(WEEX_PRELOAD))) {
                pagePreload = true;
            }
        }

        Log.d("WeexFrag", "canLoadPage : " + mCanRefresh + " , delayLoad : " + delayLoad);
    }

    /**
     * While loading is allowed, the render source is chosen in this order: the presenter's
     * processor, then a non-empty template, then the bundle URL. mDataLoaed is set before
     * rendering so a later selection does not start a second load.
     */
    public void load() {
        if (mCanRefresh) {
            mDataLoaed = true;
            Log.v("WeexFrag", "loadPage , url : " + mWeexPresenter.getWeexUrl());

            // The template is fetched even on the processor path, but only used when no processor
            // is set.
            String template = mWeexPresenter.getTemplate();

            // 特殊处理，如果外部设置了Process，那么内部传递给Render，进行Render流程控制。
            if (mWeexPresenter.getProcessor() != null) {
                // A preloaded page passes false for the second argument, a normal load passes
                // true.
                mWeexPresenter.renderByProcessor(mWeexPresenter.getUrl(), !pagePreload, this);
            } else if (!TextUtils.isEmpty(template)) {
                // 如果传递了模板，则先渲染模板
                startRenderByTemplate(template, false);
            } else {
                // 没有传递模板，则直接渲染URL
                startRenderByUrl(false);
            }
        } else {
            Log.v("WeexFrag", "delay loadPage , url : " + mWeexPresenter.getWeexUrl());
            tryLoadPage(delayLoad);
        }
    }

    private boolean isSelected = false;

    /**
     * Called when this page becomes the selected item. canLoad replaces mCanRefresh before the
     * one-time load check, so selecting with false defers rendering.
     */
    public void onPageItemSelected(boolean canLoad) {
        isSelected = true;
        if (Global.isDebug() && mWeexPresenter != null) {
            Log.d("WeexFrag", "selected fragment url:" + mWeexPresenter.getWeexUrl());
        }
        mCanRefresh = canLoad;
        if (!mDataLoaed && mWeexPresenter != null) {
            load();
        }

        // If the view does not know its page SPM yet, submission waits for onProtocolPageLoaded
        // through mSubmitSPM.
        if (mWeexView != null && !TextUtils.isEmpty(mWeexView.getPageSpm())) {
            sumbitSPM();
        } else {
            mSubmitSPM = true;
        }
    }

    public void onPageItemUnselected() {
        isSelected = false;
    }

    /**
     * Only non-group, non-single pages with a page SPM are registered, under the name "Page_"
     * followed by the presenter's weex URL.
     */
    private void sumbitSPM() {
        if (!isGroupPage && !TextUtils.isEmpty(mWeexView.getPageSpm())) {
            if (!isSinglePage) {
                if (!TextUtils.isEmpty(getPageSpm())) {
                    String pageName = "Page_" + getPageName();
                    SpmDataCenter.getInstance().addSpm(pageName, getPageSpm(), "weex", "page");
                }
                Log.d("RocPager", "page enter : " + getPageName() + " , spm-cnt : " + mWeexView.getPageSpm());
            }
        }
    }

    /**
     * Returns the presenter's weex URL whenever a view is set, and "Weex" otherwise.
     */
    private String getPageName() {
        if (mWeexView != null) {
            return mWeexPresenter.getWeexUrl();
        }
        return "Weex";
    }

    /**
     * Set when the SPM could not be submitted on selection. onProtocolPageLoaded clears it and
     * submits once.
     */
    private boolean mSubmitSPM = false;

    public synchronized void tryLoadPage(long delayINms) {
    }

    private Runnable mDelayRefreshRunnable = new Runnable() {
        public void run() {
            mCanRefresh = true;
            if (mDataLoaed) {
                return;
            }
            if (getActivity() != null) {
                load();
            }
        }
    };

    public void setExtraTitle(String title) {
        this.extraTitle = "" + title;
    }

    /**
     * With a processor, the flag is passed straight to renderByProcessor. Otherwise the URL path
     * is used when both bundle and weex URLs are non-empty, else the remembered template. If
     * neither exists, nothing happens apart from clearing isDegraded.
     */
    public void reload(boolean reload) {
        isDegraded = false;
        // 特殊处理，如果外部设置了Process，那么内部传递给Render，进行Render流程控制。
        if (mWeexPresenter.getProcessor() != null) {
            // The processor path keeps the current instance. Only the URL and template paths below
            // destroy it and restart exposure tracking.
            mWeexPresenter.renderByProcessor(mWeexPresenter.getWeexUrl(), reload, this);
        } else {
            if (!TextUtils.isEmpty(getOriginalUrl()) && !TextUtils.isEmpty(getOriginalRenderUrl())) {
                destroySDKInstance();
                startRenderByUrl(true);

                utForRefreshWeexPage();
            } else if (!TextUtils.isEmpty(mTemplate)) {
                destroySDKInstance();
                startRenderByTemplate(mTemplate, true);

                utForRefreshWeexPage();
            }
        }
    }

    /**
     * Registers with EventBus again because onDestroyView unregisters, and a view rebuilt from the
     * back stack gets a new onCreateView without a new onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mContainerView later holds the RenderContainer and the rendered Weex view added by the
        // inner listener.
        mRootView = inflater.inflate(R.layout.weex_page_frag, container, false);
        mContainerView = mRootView.findViewById(R.id.weex_root_container);
        if (mLifecycle != null) {
            mLifecycle.onCreateView(mRootView);
        }
        // mWeexView is set in onCreate, which the Android framework runs before this method.
        mWeexView.onViewInit(getArguments(), mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls go to the SDK instance before the lifecycle delegate, and only if an
        // instance exists.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mLifecycle != null) {
            mLifecycle.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mLifecycle != null) {
            mLifecycle.onStop();
        }
        // A pending delayed degrade is dropped when the page stops. It is not re-posted on
        // restart, so a page that failed just before stopping stays undegraded unless a new
        // failure schedules it again.
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching a fragment without
        // a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLifecycle != null) {
            mLifecycle.onDestoryView();
        }
        Handler_.getInstance().removeCallbacks(mDelayRefreshRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mLifecycle != null) {
            mLifecycle.onDetach();
        }
    }

    /**
     * Ends exposure, optionally measures the view tree depth, and pauses the instance. Clears the
     * crash URL, and unless hosted by WeexActivity removes the navigation bar setter installed in
     * onResume. Finally it tells the page "disappear" with a millisecond timestamp.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageDisappear(false);
        if (mWXSDKInstance != null) {
            if (mWXSDKInstance.getContainerView() != null) {
                // Depth is measured only when the remote switch allows it, and only if the
                // instance already has a container view.
                if (isGetDeepViewLayer()) {
                    // The container view is cast to ViewGroup, so a container of another type
                    // would fail here.
                    int maxDeepLayer = getMaxDeepViewLayer((ViewGroup) mWXSDKInstance.getContainerView());
                    mWXSDKInstance.setMaxDeepLayer(maxDeepLayer);
                }
            }
            mWXSDKInstance.onActivityPause();
        }

        // 设置为空
        AliWXSDKEngine.setCurCrashUrl("");

        if (mLifecycle != null) {
            mLifecycle.onPause();
        }

        if (!(getActivity() instanceof WeexActivity)) {
            WXSDKEngine.setActivityNavBarSetter(null);
        }
        //disappear
        if (mWXSDKInstance != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("timestamp", System.currentTimeMillis());
            mWXSDKInstance.fireGlobalEventCallback("disappear", map);
        }
    }

    /**
     * Mirrors onPause: starts exposure, resumes the instance, restores the crash URL and
     * navigation bar setter, forwards to the lifecycle delegate, then sends "appear" with a
     * timestamp.
     */
    @Override
    public void onResume() {
        super.onResume();

        pageAppear();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        // When the stored crash URL is still the plain page URL, for example "p?x=1", it becomes
        // "p?x=1&activity=" followed by the activity class name before being reported.
        if (getActivity() != null && !TextUtils.isEmpty(getUrl()) && TextUtils.equals(motuUploadUrl, getUrl())) {
            motuUploadUrl = Uri.parse(getUrl()).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
        }

        // Installs the view's navigation adapter globally while this page is resumed.
        if (mWeexView != null && mWeexView.getNavigatorAdapter() != null) {
            WXSDKEngine.setActivityNavBarSetter(mWeexView.getNavigatorAdapter());
        }

        AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);

        if (mLifecycle != null) {
            mLifecycle.onResume();
        }
        //appear
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("timestamp", System.currentTimeMillis());
        if (mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback("appear", map);
        }
    }

    /**
     * Flushes the performance dispatcher, tells the instance its host is destroyed, and in debug
     * builds logs the dispatcher's summary. Then it drops the instance and template references so
     * later callbacks see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPerformanceDispatch.onDestory();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }

        if (Global.isDebug()) {
            Log.d("AliWeexMonitor", mPerformanceDispatch.printer());
        }

        if (mLifecycle != null) {
            mLifecycle.onDestroy();
        }

        mWXSDKInstance = null;
        mTemplate = null;
    }

    /**
     * Menu creation is passed to the SDK instance when one exists.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mWXSDKInstance != null) {
            WXSDKInstance wxsdkInstance = mWXSDKInstance;
            wxsdkInstance.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Returns the instance's answer so the host knows whether the page consumed back. With no
     * instance it returns false.
     */
    public boolean onBackPressed() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.onBackPressed();
        }
        return false;
    }

    /**
     * Permission results are re-broadcast locally under "actionRequestPermissionsResult" with the
     * request code, permissions and grant results as extras.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Result code 6001 carries a Window.sendMessage payload, which is delivered only as the
     * "message" global event. Every other result goes to the instance and is re-broadcast locally.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Window.sendMessage 发送的消息
        if (resultCode == 6001 && data != null) {
            // An empty payload or a missing instance drops the message. A payload that fails to
            // parse as JSON is still sent, with an empty map.
            String dataStringExtra = data.getStringExtra("Window.sendMessage.data");
            if (!TextUtils.isEmpty(dataStringExtra) && mWXSDKInstance != null) {
                Map map = new HashMap<>();
                try {
                    map = JSON.parseObject(dataStringExtra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWXSDKInstance.fireGlobalEventCallback("message", map);
            }
            return;
        }

        // The instance sees the result before the broadcast copy is sent.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
        // The broadcast uses a copy of the result intent, or an empty one when data is null,
        // relabelled "actionActivityResult" with request and result codes added.
        Intent intent;
        if (data == null) {
            intent = new Intent();
        } else {
            intent = new Intent(data);
        }
        intent.setAction("actionActivityResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Single pages report page name, page enter, URL and any "scm" query value, plus a custom
     * event whose URL comes from the activity's "URL" extra or else getUrl. Non-single, non-group
     * pages report only while visible. Any exception is caught and printed.
     */
    public void pageAppear() {
        try {
            if (getActivity() != null && isSinglePage) {
                if (!TextUtils.isEmpty(mWeexView.getTitle())) {
                    DataTrack.getInstance().updatePageName(getActivity(), mWeexView.getTitle());
                }
                DataTrack.getInstance().pageEnterDonotSkip(getActivity(), mWeexView.getTitle());
                if (!TextUtils.isEmpty(getUrl())) {
                    Uri uri = Uri.parse(getUrl());
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getActivity(), uri);
                    if (uri.getQueryParameter("scm") != null) {
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("scm", uri.getQueryParameter("scm"));
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
                    }
                }

                // The activity intent's "URL" extra wins over the presenter's bundle URL. For
                // non-single pages that extra is cleared below.
                String url = getActivity().getIntent().getStringExtra("URL");
                if (TextUtils.isEmpty(url)) {
                    url = getUrl();
                }
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("URL", url);
                maps.put("isBack", UTPageHitHelper.getInstance().getOrNewUTPageStateObject(getActivity()).mIsBack + "");
                DataTrack.getInstance().customEvent(url, "weexFragmentAppear", maps);
            } else {
                // Reached with isSinglePage true only when no activity is attached, so this
                // returns for group pages and detached single pages.
                if (isGroupPage || isSinglePage) {
                    return;
                }
                // Tracked only when this fragment and its parent are both visible and not hidden,
                // so off-screen pages do not report an appearance.
                if (getActivity() != null && getUserVisibleHint() && !isHidden() && isParentVisible()) {
                    // Clears the activity's "URL" and "nav_url" extras so a later single-page
                    // lookup in this activity does not pick up a stale value.
                    getActivity().getIntent().putExtra("URL", "");
                    getActivity().getIntent().putExtra("nav_url", "");
                    DataTrack.getInstance().pageEnter(getActivity(), getPageName());
                    DataTrack.getInstance().updatePageName(getActivity(), getPageName());
                    String currentUrl = "";
                    if (mWeexPresenter != null) {
                        currentUrl = mWeexPresenter.getWeexUrl();
                    }
                    if (!TextUtils.isEmpty(currentUrl)) {
                        DataTrack.getInstance().updatePageUrl(getActivity(), currentUrl);
                        DataTrack.getInstance().updatePageProperty(getActivity(), "url", currentUrl);
                    }
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("URL", currentUrl);
                    // The first visible appearance reports isBack "false" and flips the flag.
                    // Every later one reports "true".
                    if (isNotSingleAndNotAppear) {
                        maps.put("isBack", "false");
                        isNotSingleAndNotAppear = false;
                    } else {
                        maps.put("isBack", "true");
                    }
                    if ("true".equals(maps.get("isBack"))) {
                        Log.i("WeexFragment", "pageAppear 回来展示");
                        Log.i("WeexFragment", "pageAppear " + currentUrl);
                    } else {
                        Log.i("WeexFragment", "pageAppear 首次展示");
                        Log.i("WeexFragment", "pageAppear " + currentUrl);
                    }
                    DataTrack.getInstance().customEvent(currentUrl, "weexFragmentAppear", maps);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single non-group pages always report leave to UT and a custom event. Non-single pages, group
     * or not, report only when onlyFplusAndSlide is true or they are currently visible. onPause
     * passes false, while visibility and hidden changes pass true.
     */
    public void pageDisappear(boolean onlyFplusAndSlide) {
        if (!isGroupPage && getActivity() != null) {
            if (isSinglePage) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("URL", getUrl());
                DataTrack.getInstance().customEvent(getUrl(), "weexFragmentDisAppear", maps);
            }
        }

        // 非单页面才调用这个
        if (getActivity() != null && !isSinglePage) {
            // Because && binds tighter than ||, a true onlyFplusAndSlide skips the visibility
            // check entirely.
            if (onlyFplusAndSlide || getUserVisibleHint() && !isHidden() && isParentVisible()) {
                if (getActivity() != null) {
                    DataTrack.getInstance().pageLeave(getActivity());
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("URL", getUrl());
                    DataTrack.getInstance().customEvent(getUrl(), "weexFragmentDisAppear", maps);
                    Log.i("WeexFragment", "pageAppear 消失");
                    Log.i("WeexFragment", "pageDisappear " + getUrl());
                }
            }
        }
    }

    /**
     * A fragment without a parent counts as visible. Otherwise the parent must have its
     * user-visible hint set and not be hidden.
     */
    private boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return true;
        }
        if (parentFragment.getUserVisibleHint() && !parentFragment.isHidden()) {
            return true;
        }
        return false;
    }


    /**
     * Builds the instance only when none exists, under a class-wide lock shared with onException.
     * It wires the presenter's first-screen data request, the location module, the render and
     * performance listeners and the processor's parameter map. Calls while an instance exists do
     * nothing.
     */
    private void initSDKInstance(Context pageContext, boolean isFresh) {
        synchronized (WeexFragment.class) {
            if (mWXSDKInstance == null) {
                // The page context must be non-null at this point. The subclass reports render
                // errors, JS exceptions and each component creation as performance stages.
                mWXSDKInstance = new AliWXSDKInstance(pageContext, fragTag) {

                    // Counts components of this instance only, so the count restarts at zero for
                    // every new instance.
                    int componentCount = 0;

                    @Override
                    public void onRenderError(String errCode, String msg) {
                        super.onRenderError(errCode, msg);
                        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "RenderError", 0,
                                errCode + "#" + msg);
                    }

                    @Override
                    public void onJSException(String errCode, String function, String exception) {
                        super.onJSException(errCode, function, exception);
                        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "JSException", 0, errCode + "#" + exception);
                    }

                    @Override
                    public void onComponentCreate(WXComponent component, long duration) {
                        super.onComponentCreate(component, duration);
                        componentCount++;

                        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "ComponentCreate", duration, componentCount);
                    }
                };

                // Hooks the presenter's performance processor to this instance only when the
                // instance's APM object is an AliWXInstanceApm.
                if (mWeexPresenter.getPerformanceProcessor() != null
                        && mWXSDKInstance.getApmForInstance() instanceof AliWXInstanceApm) {
                    mWeexPresenter.getPerformanceProcessor().set(mWXSDKInstance.getAliWXPerformance(), (AliWXInstanceApm) mWXSDKInstance.getApmForInstance());
                }

                // 设置数据预加载
                mWeexPresenter.createFsDataRequest(
                        mWeexPresenter.getWeexUrl(),
                        new IPreloadRequest.OnFsDataFaildCallback() {
                            @Override
                            public void onFsDataFaild(String errorMsg) {
                                // A failed first-screen data request does not degrade at once. It
                                // schedules the degrade 3 seconds out, replacing any pending one,
                                // and only if no view has been created yet.
                                if (!mViewCreated) {
                                    initSafeHandler();
                                    mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
                                    Message msg = mSafeHandler.obtainMessage(MSG_DEGRADE_TO_H5);
                                    msg.obj = "WeexFragment[onFsDataError : " + errorMsg + "]";
                                    mSafeHandler.sendMessageDelayed(msg, 3000L);
                                }
                            }
                        }
                );
                // The preload request built by createFsDataRequest above is handed to the
                // instance, so that call must come first.
                mWXSDKInstance.setPreloadRequest(mWeexPresenter.getFsDataPreload());

                // 处理定位模块
                if (mLocationModule != null) {
                    // An externally supplied module wins.
                    mWXSDKInstance.mLocationModule = mLocationModule;
                } else {
                    // When the host activity implements ILocationModule and this is a single page,
                    // no module is set here.
                    if (getActivity() instanceof com.alibaba.aliweex.adapter.module.ILocationModule && isSinglePage) {
                        // WeexActivity 如果实现了定位，则单页面使用，组页面不支持。
                    } else {
                        // Otherwise reload and replace requests from the page are posted to
                        // Handler_ to run later, and the call reports true immediately without
                        // waiting for the render.
                        mWXSDKInstance.mLocationModule = new AliWXSDKInstance.ILocationModule() {
                            @Override
                            public boolean reload(final boolean isFresh) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeexFragment.this.reload(isFresh);
                                    }
                                });
                                return true;
                            }

                            @Override
                            public boolean replace(final String url) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeexFragment.this.replace(url, url);
                                    }
                                });
                                return true;
                            }
                        };
                    }
                }
                try {
                    mWXSDKInstance.setComponentObserver(new ComponentObserver() {
                        public void onCreate(WXComponent component) {
                        }

                        public void onViewCreated(WXComponent component, View view) {
                        }

                        public void onPreDestory(WXComponent component) {
                        }
                    });
                } catch (Throwable e) {
                }
                // A fresh listener for each instance, so destroying this instance flags only its
                // own listener.
                mInnerRenderListener = new InnerWXRenderListener();
                mWXSDKInstance.registerRenderListener(mInnerRenderListener);
                mWXSDKInstance.registerPerfListener(this);

                // The processor's protocol parameters are passed on only when both the processor
                // and its map exist.
                if (mWeexPresenter.getProcessor() != null && mWeexPresenter.getProcessor().getProtocolParamMap() != null) {
                    mWXSDKInstance.setParamMap(mWeexPresenter.getProcessor().getProtocolParamMap());
                }

                // A fresh instance built after the host is already running is brought to the
                // created and started state here. onActivityCreated passes false and makes the
                // create call itself.
                if (isFresh) {
                    mWXSDKInstance.onActivityCreate();
                    mWXSDKInstance.onActivityStart();
                }
            }
        }

    }

    /**
     * Flags the listener first so any callback still in flight returns early. It then unregisters
     * the listener, destroys the instance and clears the field so the next initSDKInstance builds
     * a new one.
     */
    private void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            try {
                if (mInnerRenderListener != null) {
                    mInnerRenderListener.destoryed = true;
                }
                mWXSDKInstance.registerRenderListener(null);
                mWXSDKInstance.destroy();
                mWXSDKInstance = null;
            } catch (Exception e) {
                e.printStackTrace();
                // In debug builds a failure during destruction is re-thrown after printing.
                // Elsewhere it is swallowed, and the field may then stay non-null.
                if (Global.isDebug()) {
                    throw e;
                }
            }
        }
    }

    // 由后台配置控制
    public synchronized boolean isGetDeepViewLayer(){
        // Reads the remote switch "get_deep_view_layer" in "wx_namespace_ext_config", defaulting
        // to true. With no config adapter it returns false, and any value other than "true"
        // (ignoring case) also gives false.
        boolean isTestEnv = false;
        IConfigAdapter configAdapterInstance = AliWeex.getInstance().getConfigAdapter();
        if (configAdapterInstance != null) {
            isTestEnv = Boolean.parseBoolean(configAdapterInstance.getConfig("wx_namespace_ext_config", "get_deep_view_layer", Boolean.toString(true)));
        }
        return isTestEnv;
    }

    /**
     * The algorithm complexity is O(n)
     * @param root
     * @return the deep layer for root ViewGroup
     */
    private int getMaxDeepViewLayer(ViewGroup root) {
        // Null gives -1 and an empty ViewGroup gives 0. Otherwise the result is one plus the
        // deepest child ViewGroup, with leaf views adding nothing: a root holding a layout that
        // holds a TextView yields 1 for the inner layout and 2 for the root.
        if (null == root) {
            return -1;
        }

        if(root.getChildCount() == 0){
            return 0;
        }

        int maxDeep = 0;

        for (int index = 0; index < root.getChildCount(); index++) {
            View child = root.getChildAt(index);
            if (child != null && child instanceof ViewGroup) {
                int deep = getMaxDeepViewLayer((ViewGroup) child);
                if (deep > maxDeep) {
                    maxDeep = deep;
                }
            }
        }

        return maxDeep + 1;
    }

    /**
     * getUrl and getOriginalUrl both return the presenter's bundle URL, while getRenderUrl and
     * getOriginalRenderUrl both return its weex URL.
     */
    public String getUrl() {
        return mWeexPresenter.getBundleUrl();
    }

    public String getOriginalUrl() {
        return mWeexPresenter.getBundleUrl();
    }

    public String getRenderUrl() {
        return mWeexPresenter.getWeexUrl();
    }

    public String getOriginalRenderUrl() {
        return mWeexPresenter.getWeexUrl();
    }


    /**
     * Receives render callbacks for one SDK instance. Each callback returns early once
     * destroySDKInstance has flagged this listener.
     */
    class InnerWXRenderListener implements IWXRenderListener {

        /**
         * Set only by destroySDKInstance. It is never cleared, because a new listener is made for
         * the next instance.
         */
        boolean destoryed = false;

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            if (destoryed) {
                return;
            }

            if (mSafeHandler != null) {
                mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            }

            // A created view cancels any pending delayed degrade and marks the page as shown, so
            // later handler messages do nothing.
            mViewCreated = true;
            mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "ViewCreated", 0);
            if (mContainerView != null) {
                // The view wraps first and the presenter then wraps the result. A null return
                // keeps the previous view.
                if (mWeexView != null) {
                    View weexView = mWeexView.onWrappWeexView(instance, view);
                    if (weexView != null) {
                        view = weexView;
                    }
                }
                if (mWeexPresenter != null) {
                    View weexView = mWeexPresenter.onWrappWeexView(instance, view);
                    if (weexView != null) {
                        view = weexView;
                    }
                }
                // The view is removed from any current parent first, since a child that already
                // has a parent cannot be added to another ViewGroup.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                mContainerView.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // The root component now exists, so its "spmId" attribute can be reported.
                updatePageProperties();
            }
            // With no container the view is not attached, but the outside listener is still told.
            if (mOutRenderListener != null) {
                mOutRenderListener.onViewCreated(instance, view);
            }
        }

        /**
         * Sends any queued MTOP request, records the device level and the RenderSuccess stage, and
         * informs view, presenter and outside listener. It then cancels the delayed degrade and
         * asks PrefetchXHelper to prefetch what follows the weex URL.
         */
        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            if (destoryed) {
                return;
            }
            // Only issued when the instance carries a request manager.
            if (mWXSDKInstance != null && mWXSDKInstance.mMtopRequestManager != null) {
                mWXSDKInstance.mMtopRequestManager.sendMtopRequest(mWXSDKInstance);
            }

            mWXSDKInstance.recordDeviceLevel();

            mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "RenderSuccess", 0);

            // 出图后，取消掉降级事件
            mWeexView.onWeexRenderSuccess(instance, width, height);
            mWeexPresenter.onWeexRenderSuccess(instance, width, height);
            if (mOutRenderListener != null) {
                mOutRenderListener.onRenderSuccess(instance, width, height);
            }
            if (mSafeHandler != null) {
                mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            }

            // 预抓取后继数据
            PrefetchXHelper.runNext(mWeexPresenter.getWeexUrl());
        }

        /**
         * Forwards refresh success to the outside listener and puts the view into its success
         * state.
         */
        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if (destoryed) {
                return;
            }
            if (mOutRenderListener != null) {
                mOutRenderListener.onRefreshSuccess(instance, width, height);
            }
            mWeexView.onWeexPageSuccess();
        }

        /**
         * Prefix of the detail text reported with each critical degrade exception below.
         */
        private final String infoPrefix = "renderErrorShouldDegradeToH5|detail error \n";
        /**
         * Holds the class-wide lock while it sorts the error. Errors for a destroyed listener or
         * instance, or arriving without an activity, are ignored. It then decides whether to
         * degrade to H5, lets view and presenter react, and either degrades, re-renders in full or
         * schedules the delayed fallback.
         */
        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {

            synchronized (WeexFragment.class) {
                if (destoryed) {
                    return;
                }
                if (getActivity() == null || instance.isDestroy()) {
                    return;
                }
                if (mOutRenderListener != null) {
                    mOutRenderListener.onException(instance, errCode, msg);
                }
                boolean shouldDegradeToH5 = false;

                // A code with a "|" degrades only when its text before the first "|" is exactly
                // "1": "1|render" gives true and "0|render" gives false.
                if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                    shouldDegradeToH5 = TextUtils.equals("1", errCode.substring(0, errCode.indexOf("|")));
                } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                        && !TextUtils.isEmpty(msg)
                        && msg.contains("createInstance fail")) {
                    // The three codes handled here also need a matching message, "createInstance
                    // fail" or "degradeToH5". Each is reported as a critical WX_DEGRAD_ERR before
                    // degrading.
                    shouldDegradeToH5 = true;

                    WXExceptionUtils.commitCriticalExceptionRT(instance.getInstanceId(),
                            WXErrorCode.WX_DEGRAD_ERR,
                            infoPrefix
                                    + msg,
                            WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorMsg(),
                            null);
                } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                        && !TextUtils.isEmpty(msg)
                        && msg.contains("degradeToH5")) {
                    shouldDegradeToH5 = true;

                    WXExceptionUtils.commitCriticalExceptionRT(instance.getInstanceId(),
                            WXErrorCode.WX_DEGRAD_ERR,
                            infoPrefix
                                    + msg,
                            WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorMsg(),
                            null);

                } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())
                        && !TextUtils.isEmpty(msg)
                        && msg.contains("degradeToH5")) {
                    shouldDegradeToH5 = true;

                    WXExceptionUtils.commitCriticalExceptionRT(instance.getInstanceId(),
                            WXErrorCode.WX_DEGRAD_ERR,
                            infoPrefix
                                    + msg,
                            WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorMsg(),
                            null);
                } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
                    // 这里不需要提示
                } else {
                    // The bundle-download code above is handled without a toast. Every other
                    // unmatched error shows one only when the APK is debuggable.
                    if (WXEnvironment.isApkDebugable()) {
                        Toast.makeText(instance.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // Further triggers: the code "wx_network_error", or a code or message starting
                // with "createInstance".
                if (!shouldDegradeToH5) {
                    if ("wx_network_error".equals(errCode)) {
                        shouldDegradeToH5 = true;
                    }
                    if (!TextUtils.isEmpty(errCode) && errCode.startsWith("createInstance")) {
                        shouldDegradeToH5 = true;
                    }
                    if (!TextUtils.isEmpty(msg) && msg.startsWith("createInstance")) {
                        shouldDegradeToH5 = true;
                    }
                }

                // 踢出 createInstance的，都算作是降级错误
                if (!shouldDegradeToH5) {
                    // Still not degrading: the code "wx_create_instance_error", or a message
                    // starting with "createInstance" or containing "createInstance fail" or
                    // "degradeToH5", also degrades.
                    if (!TextUtils.isEmpty(errCode) && errCode.contains("|") && TextUtils.equals("1", errCode.substring(0, errCode.indexOf("|")))) {
                        shouldDegradeToH5 = true;
                    }
                    if (!TextUtils.isEmpty(errCode) && errCode.equals("wx_create_instance_error")) {
                        shouldDegradeToH5 = true;
                    }
                    if (!TextUtils.isEmpty(msg) && (msg.startsWith("createInstance") || msg.contains("createInstance fail") || msg.contains("degradeToH5"))) {
                        shouldDegradeToH5 = true;
                    }
                }

                // The failure state is shown before view and presenter hear of the exception,
                // whether or not the page degrades.
                onWeexPageFaild(errCode, msg);

                mWeexView.onWeexException(instance, shouldDegradeToH5, errCode, msg);
                // The presenter decides whether a degrade is actually carried out. The view's
                // notice above does not affect that.
                boolean sendDegradeMsg = mWeexPresenter.onWeexException(instance, shouldDegradeToH5, errCode, msg);
                // if the preloading process exception caused by the same reason with the processor dowload failed
                // try use the full load module mode
                if(sendDegradeMsg){
                    // Only when the presenter asks for the degrade is the URL's JS-service status
                    // consulted.
                    String weexUrl = mWeexPresenter.getWeexUrl();

                    // Status bits 1 or 2 lead to a full re-render instead of a degrade. For
                    // example, status 2 gives (2 & 2) = 2 > 0 and the page is re-rendered. The
                    // status then becomes 4, so the next failure gives (4 & 2) = 0 and (4 & 1) = 0
                    // and goes to innerWeexDegrade.
                    if ((JSServiceHelper.getURLStatus(weexUrl) & 2) > 0 || (JSServiceHelper.getURLStatus(weexUrl) & 1) > 0) {
                        Log.d("roc_service", "js-service的页面被降级，重新全量渲染 , url : " + weexUrl);
                        if (Global.isDebug()) {
                            Uri uri = Uri.parse(mWeexPresenter.getWeexUrl());
                            String pid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                            if (TextUtils.isEmpty(pid)) {
                                pid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                            }
                            ToastUtil.show(getActivity(), "jsservice降级 , pid : " + pid);
                        }
                        // Written before replace so the new render already sees the final status.
                        JSServiceHelper.putURLStatus(weexUrl, (byte) 4);
                        String fullurl = RocUtils.replaceQueryParam(weexUrl, "__enablejsc__", "false");
                        fullurl = RocUtils.replaceQueryParam(fullurl, "__enablefsr__", "false");
                        replace(fullurl, fullurl);
                    } else {
                        // Passes the original error code and message, so the degrade notice
                        // carries them.
                        innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), errCode, msg);
                    }
                }
                // An error judged not worth degrading still falls back to a degrade 3 seconds
                // later if no view has been created by then, replacing any pending message.
                if (!shouldDegradeToH5 && !mViewCreated) {
                    initSafeHandler();
                    mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
                    Message msg1 = mSafeHandler.obtainMessage(MSG_DEGRADE_TO_H5);
                    msg1.obj = "WeexFragment[errCode : " + errCode + "]";
                    mSafeHandler.sendMessageDelayed(msg1, 3000L);
                }
            }
        }
    }

    /**
     * ========================WeexFragment的一些内部事件==========================
     */

    @Override
    public void onWeexPageLoading() {
        // Starting a load marks the view as not yet created, which re-arms the delayed degrade
        // check.
        mViewCreated = false;
        mWeexView.onWeexPageLoading();
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "WeexLoading", 0);
    }

    /**
     * Puts the view into its success state and records the stage.
     */
    @Override
    public void onWeexPageSuccess() {
        mWeexView.onWeexPageSuccess();
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "WeexSuccess", 0);
    }

    /**
     * Safe to call before a view is set: without one the failure is simply dropped.
     */
    @Override
    public void onWeexPageFaild(String errCode, String msg) {
        if (mWeexView != null) {
            mWeexView.onWeexPageFaild(errCode, msg);
        }
    }

    /**
     * With an instance, the page receives "firstScreenReady" with a timestamp and
     * TelmeLin.getInstance().onPageRenderEnd() is called. The stage is recorded either way.
     */
    @Override
    public void firstScreenRenderFinished() {
        if (mWXSDKInstance != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("timestamp", System.currentTimeMillis());
            mWXSDKInstance.fireGlobalEventCallback("firstScreenReady", map);
            TelmeLin.getInstance().onPageRenderEnd();
        }
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "FirstScreenRenderFinished", 0);
    }

    /**
     * The caller's start time is recorded as given.
     */
    @Override
    public void firstScreenDataRequest(long startTime) {
        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "FirstScreenDataRequest", startTime);
    }

    /**
     * The prefetch start time is added only when the presenter's preload request is a
     * CommonPreloadRequest. Otherwise 0 is sent.
     */
    @Override
    public void firstScreenDataArrive(long arriveTime) {
        long preRequestStart = 0;

        if (mWeexPresenter.getFsDataPreload() != null && mWeexPresenter.getFsDataPreload() instanceof CommonPreloadRequest) {
            preRequestStart = ((CommonPreloadRequest) mWeexPresenter.getFsDataPreload()).getPreFetchDataTime();
        }

        mPerformanceDispatch.onStagesEvent(getWXInstanceId(), "FirstScreenDataArrive", arriveTime, preRequestStart);
    }

    /**
     * Only with a RocDataXProcessor are the processor's non-empty ids added, in a fixed order each
     * after "_": "Page" with positionId "12", an empty pageId and pageInstanceId "7" gives
     * "Page_12_7". Any other presenter returns the default unchanged.
     */
    public String getFragmentPageName(String defaultPageName) {

        // 给分组下不同页面添加一个pageName的区别
        if (mWeexPresenter != null && mWeexPresenter.getProcessor() != null && mWeexPresenter.getProcessor() instanceof RocDataXProcessor) {
            RocDataXProcessor processor = (RocDataXProcessor) mWeexPresenter.getProcessor();
            StringBuilder builder = new StringBuilder();
            builder.append(defaultPageName);
            if (!TextUtils.isEmpty(processor.positionId)) {
                builder.append("_" + processor.positionId);
            }
            if (!TextUtils.isEmpty(processor.pageId)) {
                builder.append("_" + processor.pageId);
            }
            if (!TextUtils.isEmpty(processor.pageInstanceId)) {
                builder.append("_" + processor.pageInstanceId);
            }
            defaultPageName = builder.toString();
        }
        return defaultPageName;
    }

    /**
     * Takes effect only for an instance built after this call, since initSDKInstance reads the
     * field only when creating an instance.
     */
    public void setLocationModuel(AliWXSDKInstance.ILocationModule locationModuel) {
        this.mLocationModule = locationModuel;
    }

    /**
     * Null when no view has been set.
     */
    public String getPageSpm() {
        if (mWeexView != null) {
            return mWeexView.getPageSpm();
        } else {
            return null;
        }
    }

    /**
     * Creates the handler once, on the main looper. A degrade message arriving after the activity
     * is gone, or after a view was created, does nothing. Otherwise it degrades with code
     * "handledegrade" and the message's text, or a default text when the message carries no
     * object.
     */
    private void initSafeHandler() {
        if (mSafeHandler == null) {
            mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (getActivity() == null) {
                        return;
                    }
                    switch (msg.what) {
                        case MSG_DEGRADE_TO_H5:
                            if (!mViewCreated) {
                                if (msg.obj == null) {
                                    innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), "handledegrade", "WeexFragment[MSG_DEGRADE_TO_H5]");
                                } else {
                                    innerWeexDegrade.onWeexDegrade(isSinglePage || isGroupPage, mWeexPresenter.getWeexUrl(), "handledegrade", "" + msg.obj);
                                }
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Text form of the current instance id, or the literal "id is null" so stage events always
     * have a key.
     */
    private String getWXInstanceId() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.getInstanceId() + "";
        }
        return "id is null";
    }

    /**
     * Hiding reports a leave without checking visibility, and showing again reports an appearance.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pageDisappear(true);
        } else {
            pageAppear();
        }
    }

    /**
     * Before the fragment is attached the hint is only stored. Afterwards visibility changes drive
     * appear and leave tracking.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisappear(true);
        }
    }


    /**
     * May return null before onActivityCreated, between destroy and re-create during replace or
     * reload, and after onDestroy.
     */
    public AliWXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    //收藏成功回调
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FollowEvent followEvent) {
        // Delivered on the main thread. The follow status reaches the page as the
        // "changeFollowStatus" global event.
        boolean status = followEvent.getStatus();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        mWXSDKInstance.fireGlobalEventCallback("changeFollowStatus", map);
    }

    //更新右上角按钮扩展信息回调
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateExtroInfoEvent event) {
        // The extra info object is passed to the page under "extraInfo" in the
        // "rightBarButtonClickEvent" global event.
        JSONObject extraInfo = event.getExtraInfo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("extraInfo", extraInfo);
        mWXSDKInstance.fireGlobalEventCallback("rightBarButtonClickEvent", map);
    }

    //关闭弹框事件通知
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PopTipCloseEvent event) {
        // The page is told through an empty "popTipCloseEvent" global event.
        Map<String, Object> map = new HashMap<String, Object>();
        mWXSDKInstance.fireGlobalEventCallback("popTipCloseEvent", map);
    }
}
