/*
 * Hosts a Weex page inside a fragment: page config from the base class is checked for changed
 * combine dependencies, a JS bundle is built from it with CombineDependUtil, and the bundle is
 * rendered in an AliWXSDKInstance sized to the screen. The engine follows the fragment lifecycle:
 * it is created in onAttach, receives resume, pause, stop and destroy, is rebuilt by reload() or
 * resetEngine(), and calls back into this class as render and performance listener. Timing goes to
 * AliWXAppMonitor, to AliWXPerformance, to the engine's APM stages and to a DPath diagnostic log.
 * Failures go through degradeToH5, which reports a create-instance error to the registered render
 * listener. A delayed main-looper message does the same when the engine fails before any view is
 * created.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.component.page.WeexPageComponent;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PreloadDataBlockRequest;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexRocFragment extends BaseRocFragment implements IWXRenderListener, IWXPerformanceListener, AliWXNavigatorAdapter.NavAdapterCallback, PreloadDataBlockRequest.OnFsDataFaildCallback {

    /**
     * Holds the Weex root view only when onViewCreated received a ViewGroup; onRenderSuccess
     * counts its descendants to judge whether real content rendered.
     */
    private ViewGroup rootView;
    /**
     * What code for the delayed degrade; it is queued 3 seconds after an engine exception or a
     * first-screen data failure, and removed by onViewCreated, onRenderSuccess and onStop.
     */
    private static final int MSG_DEGRADE_TO_H5 = 1001;

    protected ViewGroup mWeexContainer;
    protected String mTitle = "";
    protected View mRootView;

    private WXTopBarView mWXTopBarView;
    protected String mJsBundle;

    protected AliWXSDKInstance mWXEngine;
    protected AliWXNavigatorAdapter mNavigatorAdapter;

    private IWXRenderListener mRenderListener;
    protected AliWXPerformance mWXPerformance;

    /**
     * Starts as positionId_pageId and becomes title(positionId_pageId) once a title is known;
     * rxRender also uses it as the render URL when mUrlHost is empty.
     */
    private String mPageName = "";
    //网络请求花费的时间
    private long mNetworkTime = 0;
    //请求url cdn域名加路径
    private String mUrlHost = "";

    /**
     * Set in onLoading; baseline for the page config load time, getPageConfigsTime and
     * mNetworkTime.
     */
    protected long mNetTime;

    private long mRenderTime = 0;

    /**
     * Filled by rxRender and reused unchanged by reload(), so a reload renders at the last
     * computed size.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Becomes true after the first rxRender starts a render; onRenderPage then recreates the
     * engine before rendering new dependencies into it.
     */
    protected boolean mRendered = false;
    protected DPath dpath;                                              // 诊断日志
    /**
     * Set only by onViewCreated; the delayed degrade message is ignored once it is true.
     */
    protected boolean mViewCreated = false;

    /**
     * Last accepted dependency list, compared by updateCombineDependencies so an identical page
     * config does not trigger a second render.
     */
    protected List<CombineDependDO> mCombineDependencies = new ArrayList<CombineDependDO>();

    /**
     * Set by reload(true) so onRenderPage re-renders even when dependencies are unchanged; cleared
     * when the next view is created.
     */
    private boolean mForceReload = false;

    private SafeHandler mSafeHandler;

    /**
     * Fixed unix times of bundle download start (onLoading) and end (rxRender); rebuilt engines
     * replay this duration, e.g. 1000 and 1350 give a new engine start=now and end=now+350.
     */
    private long apmStartLoadJs = 0;

    private long apmEndLoadJs = 0;

    /**
     * Sent to APM as wxRequestType; "telvotec" when both bundle and page config came from cache,
     * otherwise the connection type.
     */
    private String jsNetWorktype = "other";

    /**
     * Posted 5 seconds before each rx render; removed by onRenderSuccess and onDestroy, otherwise
     * it reports a render timeout to the monitor.
     */
    private Runnable renderTimeout = new Runnable() {
        @Override
        public void run() {
            if (mWXEngine != null && mAppMonitor != null) {
                mAppMonitor.renderTimeout();
            }
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * only carries renderTimeout.
     */
    private Handler mHandler = new Handler();
    private TitleBarHelper mTitleBarHelper = new TitleBarHelper(getContext());
    private CrossHelper mCrossHelper = new CrossHelper(getContext());
    /**
     * Created once by newBlockRequest and handed to every engine instance this fragment builds.
     */
    protected CommonPreloadRequest preloadDataBlockRequest;

    protected AliWXAppMonitor mAppMonitor;
    protected Map<String, Object> options;

    public WeexRocFragment() {
        super();
        // Lets the cross helper report header offsets to the title bar helper.
        mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
    	options = new HashMap<String, Object>();
        mAppMonitor = new AliWXAppMonitor();
    }

    /**
     * Standard factory; the bundle is parsed later by initBundle.
     */
    public static WeexRocFragment newInstance(Bundle args) {
        WeexRocFragment fragment = new WeexRocFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After the base class reads the bundle, keeps the part of url before the first '?' as the
     * render host, e.g. "a/b.js?x=1" gives "a/b.js"; split takes a regex, hence the escaped '?'.
     */
    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        if (!TextUtils.isEmpty(url)) {
            String[] urls = url.split("\\?");
            if (urls != null && urls.length > 0) {
                mUrlHost = urls[0];
                mAppMonitor.setOriginalUrl(mUrlHost);
            }
        }
    }

    /**
     * Builds the first engine: any earlier engine is destroyed, a new one is created with the
     * shared monitor, and this fragment is registered as render and perf listener. newBlockRequest
     * runs before setPreloadRequest so the engine never receives a null request.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mCombineDependencies = new ArrayList<>();
        mPageName = positionId + "_" + pageId;
        mAppMonitor.setPageName(mPageName);
        if(mWXEngine != null){
            mWXEngine.setApm();
            mWXEngine.onActivityDestroy();
        }
        mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
        mWXPerformance = mWXEngine.getAliWXPerformance();
        newBlockRequest();
        mWXEngine.registerRenderListener(this);
        mWXEngine.registerPerfListener(this);
        mWXEngine.setPreloadRequest(preloadDataBlockRequest);
        mWXEngine.onActivityCreate();
        initApm();
    }

    /**
     * Creates the preload request only once and routes its first-screen data failure to
     * onFsDataFaild.
     */
    private void newBlockRequest() {
        if (preloadDataBlockRequest == null) {
            preloadDataBlockRequest = new PreloadDataBlockRequest(url);
            ((PreloadDataBlockRequest)preloadDataBlockRequest).callback = this;
        }
    }

    /**
     * If no view exists yet, (re)arms the 3-second degrade; removing first keeps at most one
     * pending message.
     */
    @Override
    public void onFsDataFaild(String exception) {
        if(!mViewCreated) {
            initSafeHandler();
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            mSafeHandler.sendEmptyMessageDelayed(MSG_DEGRADE_TO_H5 , 3 *1000 );
        }
    }

    /**
     * Re-registers this page's navigator adapter with the static WXSDKEngine setter, forwards
     * resume, and fires the "appear" global event with a timestamp.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNavigatorAdapter != null) {
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }
        mWXEngine.onActivityResume();
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis());
        mWXEngine.fireGlobalEventCallback("appear", map);
    }

    /**
     * Forwards pause and fires the "disappear" global event with a timestamp.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWXEngine.onActivityPause();
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis());
        mWXEngine.fireGlobalEventCallback("disappear", map);
    }

    /**
     * Cancels a pending degrade so it cannot fire while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        mWXEngine.onActivityStop();
        if (null != mSafeHandler) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
    }

    /**
     * Commits the collected monitor data once the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onCommitStatis();
    }

    /**
     * 提交上报
     */
    protected void onCommitStatis(){
        mAppMonitor.commit();
    }

    /**
     * Cancels the render timeout, records the component count, destroys the engine and clears it
     * and the bundle; reload() then does nothing because mJsBundle is empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mHandler.removeCallbacks(renderTimeout);

        if (mAppMonitor != null && mWXEngine != null && mWXEngine.getWXPerformance() != null) {
            mAppMonitor.setComponentCount((int)mWXEngine.getWXPerformance().componentCount);
        }

        if (Global.isDebug() && null != mAppMonitor) {
            Log.d("AliWeexMonitor", mAppMonitor.toString());
            Log.d("AliWeexMonitor", mWXEngine.getWXPerformance().toString());
        }
        if (mWXEngine != null) {
            mWXEngine.onActivityDestroy();
        }
        mWXEngine = null;
        mJsBundle = null;
    }

    @Override
    public PageComponent createRocPageComponent(PageConfigDO pageConfig) {
        return new WeexPageComponent(mPageContext, pageConfig);
    }

    /**
     * Synchronized because page config can arrive more than once. Unchanged dependencies without a
     * forced reload only refresh spm and title. Changed ones record the load time, recreate the
     * engine if a render already happened, and hand off to the base render path. A config without
     * dependencies degrades.
     */
    @Override
    public synchronized void onRenderPage(PageConfigDO pageConfig) {
        if(Global.isDebug()) {
            Log.d("roc", "weex pageconfig cast time: " + (System.currentTimeMillis() - mNetTime));
        }

        if (pageConfig != null && pageConfig.getCombineDependencies() != null && pageConfig.getCombineDependencies().size() != 0) {
            if (!updateCombineDependencies(pageConfig.getCombineDependencies()) && !mForceReload) {
                pageSpm = pageConfig.getSpmb();
                updateTitle(pageConfig);
                return;
            }

            mAppMonitor.setLoadPageconfig(System.currentTimeMillis() - mNetTime);
            if (mRendered && getActivity() != null) {
                resetEngine();
            }

            // updateCombineDependencies already stores a changed list; this assignment also covers
            // a forced reload with unchanged dependencies.
            this.mCombineDependencies = pageConfig.getCombineDependencies();
            super.onRenderPage(pageConfig);
        } else {
            degradeToH5("createInstance failed:pageconfig is illegal");
        }
    }

    /**
     * Runs after the base class prepares the component; only the "rx" render type is supported,
     * anything else degrades.
     */
    @Override
    public void renderPageOnThread(PageComponent pageComponent) {
        super.renderPageOnThread(pageComponent);

        if (mWXEngine == null) {
            return;
        }
        initTitle();
        if (!"rx".equals(pageComponent.getRenderType())) {
            degradeToH5("createInstance failed:render type is not rx");
        } else {
            //skeletion app begin
            try {
                if (pageComponent != null && pageComponent.getPageConfig() != null) {
                    // Any failure while reading the skeleton flag, including a missing extra info
                    // map, is swallowed, since the flag only affects monitoring.
                    Map<String,String> map= (Map<String, String>) pageComponent.getPageConfig().getExtraInfo();
                    if (map.containsKey("raxPiSkeletonImage")) {
                        if (map.get("raxPiSkeletonImage") != null) {
                            if (!TextUtils.isEmpty("" + map.get("raxPiSkeletonImage"))) {
                                // Marks the page as having a skeleton image, which lowers the
                                // child-count threshold in onRenderSuccess from 3 to 1.
                                mAppMonitor.skeleton();
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {

            }
            //skeletion app end
            mHandler.removeCallbacks(renderTimeout);
            // Removing first keeps a single pending timeout across repeated renders.
            mHandler.postDelayed(renderTimeout, 5000);
            rxRender(pageComponent);
        }
    }

    /**
     * Marks page entry, stores mNetTime, records the APM bundle download start, and computes
     * pageInitTime from the base class startTime.
     */
    @Override
    public void onLoading() {
        super.onLoading();
        mAppMonitor.enterPage();
        mNetTime = System.currentTimeMillis();

        if (mWXEngine != null && mWXEngine.getApmForInstance() != null) {
            apmStartLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
        }

        if (mWXPerformance != null) {
            mWXPerformance.pageInitTime = mNetTime - startTime;
        }
    }

    /**
     * Logs arrival and stores how long page config took since onLoading.
     */
    @Override
    public void onLoaded() {
        if (dpath != null) {
            dpath.d("getPageConfig", "on data loaded");
        }

        if (mWXPerformance != null) {
            mWXPerformance.getPageConfigsTime = System.currentTimeMillis() - mNetTime;
        }
    }

    /**
     * No page data means nothing to render, so it degrades.
     */
    @Override
    public void onNoData() {
        super.onNoData();
        degradeToH5("createInstance failed:no data");
    }

    /**
     * Layout used when the title is shown; it must contain title_container, weex_container and
     * weex_nav_height.
     */
    protected int setLayoutId() {
        return R.layout.roc_weex_fragment_layout;
    }

    /**
     * Only the title layout yields a WXTopBarView, so the navigator adapter exists only when
     * showTitle is true; both layouts supply weex_container.
     */
    @Override
    public void initViews(ViewGroup container, LayoutInflater inflater) {
        super.initViews(container, inflater);

        if (showTitle) {
            mRootView = (ViewGroup) inflater.inflate(setLayoutId(), null, false);
            mWXTopBarView = (WXTopBarView) mRootView.findViewById(R.id.title_container);
        } else {
            mRootView = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_notitle_layout, null, false);
        }

        container.addView(mRootView);
        if (mWXTopBarView != null) {
            mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView, this);
            mNavigatorAdapter.handleURL(url);
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }
        mWeexContainer = (ViewGroup) mRootView.findViewById(R.id.weex_container);
    }

    /**
     * In debug builds the analyzer delegate may swap the Weex view for its own. The chosen view
     * replaces the container's content at full size, the loading UI is dismissed, and any pending
     * degrade is cancelled.
     */
    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        View replacedView = null;
        if (Global.isDebug()) {
            if (getActivity() instanceof WeexRocActivity) {
                WeexRocActivity activity = (WeexRocActivity) getActivity();
                if (activity.getWXAnalyzerDelegate() != null) {
                    replacedView = activity.getWXAnalyzerDelegate().onWeexViewCreated(wxsdkInstance, view);
                }
            }
            if (replacedView != null) {
                view = replacedView;
            }
        }
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(wxsdkInstance, view);
        }
        // Clears views from an earlier engine so a re-render after resetEngine does not stack two
        // roots.
        mWeexContainer.removeAllViews();
        if (view instanceof ViewGroup) {
            rootView = (ViewGroup) view;
        }
        mWeexContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWeexContainer.requestLayout();
        this.mRootView.requestLayout();

        if (Global.isDebug()) {
            Log.d("roc", "weex view create cast time: " + (System.currentTimeMillis() - startTime));
        }

        mAppMonitor.endRootView();

        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        mForceReload = false;
        mViewCreated = true;

        if (null != mSafeHandler) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
    }

    /**
     * Cancels the timeout and degrade, forwards success, starts the instance's queued mtop
     * requests, and then judges the result for DPath. The cast assumes the engine is always an
     * AliWXSDKInstance, which is what WXSDKInstanceCreator supplies here.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        mHandler.removeCallbacks(renderTimeout);
        if (null != mSafeHandler) {
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
        }
        if (Global.isDebug() && getActivity() instanceof WeexRocActivity) {
            WeexRocActivity activity = (WeexRocActivity) getActivity();
            if (activity.getWXAnalyzerDelegate() != null) {
                activity.getWXAnalyzerDelegate().onWeexRenderSuccess(wxsdkInstance);
            }
        }
        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(wxsdkInstance, width, height);
        }
        if (dpath != null) {
            dpath.d("engine render", "onRenderSuccess");
        }
        ((AliWXSDKInstance) wxsdkInstance).mMtopRequestManager.sendMtopRequest(wxsdkInstance);

        if (Global.isDebug()) {
            Log.d("roc", "weex render success cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endTotal();

        if (rootView == null) {
            if (dpath != null) {
                dpath.d("rootView", "rootView is null");
                dpath.finish(false);
            }
            return;
        }

        // Counts the root plus descendants, e.g. root→child→leaf gives 3: a failure without
        // skeleton (≤3) but a success with skeleton (>1).
        int totalChildCount = getChildCount(rootView);

        // 增加骨架屏的逻辑
        if (mAppMonitor.skeleton > 0) {
            // With a skeleton, a lone root view counts as empty.
            if (totalChildCount <= 1) {
                if (dpath != null) {
                    dpath.d("totalChildCount", String.valueOf(totalChildCount));
                    dpath.finish(false);
                }
                return;
            }
        } else {
            // Without a skeleton, three or fewer views count as an empty page.
            if (totalChildCount <= 3) {
                if (dpath != null) {
                    dpath.d("totalChildCount", String.valueOf(totalChildCount));
                    dpath.finish(false);
                }
                return;
            }
        }

        if (dpath != null) {
            dpath.startPhase("render_success");
            dpath.finish(true);
        }
    }

    /**
     * Only forwards refresh success to the external listener.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(wxsdkInstance, width, height);
        }
    }

    /**
     * Forwards the error, closes DPath as failed, and if no view exists yet arms the 3-second
     * degrade instead of degrading at once.
     */
    @Override
    public void onException(WXSDKInstance wxsdkInstance, String degradeCode, String degradeMsg) {
        if (Global.isDebug() && getActivity() instanceof WeexRocActivity) {
            WeexRocActivity activity = (WeexRocActivity) getActivity();
            if (activity.getWXAnalyzerDelegate() != null) {
                activity.getWXAnalyzerDelegate().onException(wxsdkInstance, degradeCode, degradeMsg);
            }
        }
        if (mRenderListener != null) {
            mRenderListener.onException(wxsdkInstance, degradeCode, degradeMsg);
        }

        if (dpath != null) {
            dpath.d("engine exception errCode", degradeCode);
            dpath.d("engine exception msg", degradeMsg);
            dpath.startPhase("render_exception");
            dpath.finish(false);
        }

        //大于3s还未创建视图，则降级处理
        if(!mViewCreated) {
            initSafeHandler();
            mSafeHandler.removeMessages(MSG_DEGRADE_TO_H5);
            mSafeHandler.sendEmptyMessageDelayed(MSG_DEGRADE_TO_H5, 3 * 1000);
        }
    }

    /**
     * This listener receives forwarded render callbacks and the create-instance errors raised by
     * degradeToH5.
     */
    public void setRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setShowTitle(boolean show) {
        this.showTitle = show;
    }

    /**
     * Always answers true to the base class's cache-first query.
     */
    @Override
    public boolean useCacheBeforeNetRequest() {
        return true;
    }

    /**
     * Rebuilds the engine as onAttach does, replays the recorded APM download stages, and renders
     * the cached bundle again with the last options and size; it needs a bundle and an attached
     * activity.
     */
    public void reload() {
        if (!TextUtils.isEmpty(mJsBundle) && getActivity() != null) {
            if(mWXEngine != null){
                mWXEngine.setApm();
                mWXEngine.onActivityDestroy();
            }
            mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
            mWXEngine.registerRenderListener(this);
            mWXEngine.registerPerfListener(this);
            newBlockRequest();
            mWXEngine.setPreloadRequest(preloadDataBlockRequest);
            mWXEngine.onActivityCreate();
            initApm();
            putNetWorkType();

            if (mWXEngine.getApmForInstance() != null) {
                // Both stamps exist only after a full load, so the new engine gets the same
                // download duration starting now; otherwise both stages get the current time.
                if (apmStartLoadJs > 0 && apmEndLoadJs > 0) {
                    long currentTime = WXUtils.getFixUnixTime();
                    mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", currentTime);
                    mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", currentTime + (apmEndLoadJs - apmStartLoadJs));
                } else {
                    mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                    mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
                }
            }

            // Render runs on the main looper; when posted, the null check covers an engine cleared
            // by onDestroy before the post runs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWXEngine != null) {
                            mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                        }
                    }
                });
            }
        }
    }

    /**
     * forceReload 为 true 时置 mForceReload 并重新请求网络，否则直接用已有的 js bundle 重新渲染
     */
    public void reload(boolean forceReload) {
        if (forceReload) {
            mForceReload = true;
            pullToRefresh();
        } else {
            // This early return also skips the LOADING event below, so no loading UI appears when
            // nothing will render.
            if (TextUtils.isEmpty(mJsBundle) || getActivity() == null) {
                return;
            }
            reload();
        }

        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /**
     * Swaps in a fresh engine before a re-render. The old one is unregistered and destroyed later
     * through Handler_, while the new one is built and registered immediately; the DPath is then
     * replaced by one that starts at render_refresh.
     */
    private void resetEngine() {
        final AliWXSDKInstance oldWXEngine = mWXEngine;
        if (oldWXEngine != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unregistering first stops late callbacks from the old engine reaching
                        // this fragment and touching the new state.
                        oldWXEngine.registerRenderListener(null);
                        oldWXEngine.setApm();
                        oldWXEngine.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
        mWXEngine.registerRenderListener(this);
        mWXEngine.registerPerfListener(this);
        newBlockRequest();
        mWXEngine.setPreloadRequest(preloadDataBlockRequest);
        mWXEngine.onActivityCreate();
        initApm();
        putNetWorkType();

        // 重试等场景，APM 要重新收集数据
        if (mWXEngine.getApmForInstance() != null) {
            if (apmStartLoadJs > 0 && apmEndLoadJs > 0) {
                long currentTime = WXUtils.getFixUnixTime();
                mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", currentTime);
                mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", currentTime + (apmEndLoadJs - apmStartLoadJs));
            } else {
                mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }
        }

        if (dpath != null) {
            dpath.cancel();
        }
        dpath = DiagnoseMonitor.instance().getDPath(dpathName, "module_roc");
        dpath.startPhase("render_refresh");
        dpath.d("pageUrl", "url = " + url);
    }

    /**
     * Initializes the engine's APM record once; failures are printed and rethrown only in debug
     * builds.
     */
    private void initApm() {
        try {
            if (mWXEngine != null && !mWXEngine.getApmForInstance().hasInit()) {
                mWXEngine.getApmForInstance().doInit();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * Closes first-screen timing, fires "firstScreenReady" to the page, and sets pageLoadTime from
     * startTime. When the monitor reports itself unavailable, the network time is replaced by -1.
     */
    @Override
    public void firstScreenRenderFinished() {
        mAppMonitor.endFirstScreen();
        if (mWXEngine != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("timestamp", System.currentTimeMillis());
            mWXEngine.fireGlobalEventCallback("firstScreenReady", map);
        }
        if (!mAppMonitor.isAvailable()) {
            mNetworkTime = -1;
            hockNetTime();
        }

        if (mWXPerformance != null) {
            mWXPerformance.pageLoadTime = System.currentTimeMillis() - startTime;
        }
        if (Global.isDebug()) {
            Log.d("wxPerformance", "" + mWXPerformance.toString());
        }
    }

    @Override
    public void firstScreenDataRequest(long duration) {
        mAppMonitor.setDataRequest(duration);
    }

    /**
     * Also copies the preload request's prefetch time when the shared request is the
     * PreloadDataBlockRequest built here.
     */
    @Override
    public void firstScreenDataArrive(long duration) {
        mAppMonitor.setDataArrive(duration);
        if (mWXPerformance != null && preloadDataBlockRequest != null && preloadDataBlockRequest instanceof PreloadDataBlockRequest) {
            mWXPerformance.preFetchDataTime = ((PreloadDataBlockRequest) preloadDataBlockRequest).preFetchDataTime;
        }
    }

    /**
     * Returns an exact count only up to 3; any higher value just means "more than 3". For example,
     * a group with five leaves stops at 4 after three children, so large trees are not walked in
     * full.
     */
    private int getChildCount(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            int totalChildCount = 1;
            if (childCount == 0) {
                return 1;
            } else {
                for (int i = 0; i < childCount; i++) {
                    View child = viewGroup.getChildAt(i);
                    totalChildCount += getChildCount(child);
                    if (totalChildCount > 3) {
                        return totalChildCount;
                    }
                }
                return totalChildCount;
            }
        } else {
            return 1;
        }
    }

    /**
     * Takes the title from page config, renames the page for the monitor, and posts setTitle
     * through Handler_, the same path used for render calls made off the main looper.
     */
    private void initTitle() {
        if (mPageComponent != null && mPageComponent.getPageConfig() != null) {
            mTitle = mPageComponent.getPageConfig().getTitle();
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mPageName = mTitle + "(" + positionId + "_" + pageId + ")";
            mAppMonitor.setPageName(mPageName);
            if (mNavigatorAdapter != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mNavigatorAdapter.setTitle(mTitle);
                    }
                });
            }
        }
    }

    /**
     * Builds the bundle, records bundle, network and APM timing, sizes the render area, and starts
     * rendering; an empty bundle degrades instead.
     */
    private void rxRender(PageComponent pageComponent) {
        if (mWXEngine == null) {
            return;
        }

        if (dpath != null) {
            dpath.d("pageRenderType", "rx");
            dpath.startPhase("get_cdn_js");
        }

        long time = System.currentTimeMillis();

        mWXEngine.setParamMap(mParamMap);
        // Combines the page config's dependencies into one script; the util also logs to dpath and
        // records cache and network hits on the monitor.
        mJsBundle = CombineDependUtil.getJsBundle(pageComponent.getPageConfig(), dpath, mAppMonitor);

        if (dpath != null) {
            dpath.d("getJsBundle", "finish");
        }

        mWXPerformance.combineJSBundleTime = System.currentTimeMillis() - time;
        mAppMonitor.setLoadJsBundle(mWXPerformance.combineJSBundleTime);

        mWXPerformance.getUrlContentTime = (long) mAppMonitor.getLoadJsBundleByNet();
        mWXPerformance.loadLocalCacheTime = (long) mAppMonitor.getLoadJsBundleByCache();
        mWXPerformance.loadTelvoTecTime = 0;

        // Covers everything since onLoading, both page config and bundle, not just the bundle
        // download.
        mNetworkTime = System.currentTimeMillis() - mNetTime;
        if (mWXEngine.getApmForInstance() != null) {
            apmEndLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", apmEndLoadJs);
        }

        if (mAppMonitor != null) {
            // A bundle and a page config that both came from cache are tagged telvotec. Otherwise
            // the current connection type is used.
            if (mAppMonitor.jsBundleHit > 0 && mAppMonitor.pageConfigHit > 0) {
                jsNetWorktype = "telvotec";
            } else {
                jsNetWorktype = getNetWorkType();
            }
        }
        putNetWorkType();

        if (Global.isDebug()) {
            Log.d("roc", "weex network cast time: " + mNetworkTime);
        }
        if (!TextUtils.isEmpty(mJsBundle)) {
            mRenderTime = System.currentTimeMillis();
            mAppMonitor.beginRender();
            options.clear();
            if (!TextUtils.isEmpty(url)) {
                options.put("bundleUrl", url);
            }

            // Height is the screen minus the status bar, minus 47dp of title bar, capped by a
            // measured container; e.g. 1920-60-141=1719, then 1600 if the container measured 1600.
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());
            width = DisplayUtil.getScreenWidth();
            height = DisplayUtil.getScreenHeight() - statusBarHeight;

            if (showTitle) {
                height -= DisplayUtil.dipToPixel(47);
            }

            if (mWeexContainer.getMeasuredHeight() != 0 && height > mWeexContainer.getMeasuredHeight()) {
                height = mWeexContainer.getMeasuredHeight();
            }

            // Recorded in characters divided by 1024, rounded down, e.g. 3000 characters give 2.
            mAppMonitor.setJsbundleSize(mJsBundle.length() / 1024);
            if (mWXEngine != null) {
                if (dpath != null) {
                    dpath.startPhase("render_begin");
                }
                // Falls back to the page name so the engine always gets a non-empty URL.
                if (TextUtils.isEmpty(mUrlHost)) {
                    mUrlHost = mPageName;
                }
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                } else {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWXEngine != null) {
                                mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                            }
                        }
                    });
                }
                // Set even when the render call was only posted, so a later page config resets the
                // engine.
                mRendered = true;
                hockNetTime();
            }
        } else {
            degradeToH5("createInstance failed:js bundle is empty");

            if (dpath != null) {
                dpath.d("getJsBundle", "js bundle is empty");
                dpath.finish(false);
            }
        }
    }

    /**
     * Pushes the current jsNetWorktype into the engine's APM record; new engines need it again,
     * hence the calls after rebuilding.
     */
    private void putNetWorkType() {
        if (mWXEngine != null && mWXEngine.getApmForInstance() != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("wxRequestType", jsNetWorktype);
            mWXEngine.getApmForInstance().updateRecordInfo(info);
        }
    }

    /**
     * Maps the connection type to wifi, 4g, 3g or 2g; any other value, or any throwable, gives
     * "other".
     */
    private String getNetWorkType() {
        String requestType = "other";

        try {
            IWXConnection connection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
            String networkType = "unknown";
            if (connection != null) {
                networkType = connection.getNetworkType();
            }

            if ("wifi".equals(networkType)) {
                requestType = "wifi";
            } else if ("4g".equals(networkType)) {
                requestType = "4g";
            } else if ("3g".equals(networkType)) {
                requestType = "3g";
            } else if ("2g".equals(networkType)) {
                requestType = "2g";
            }

            connection.destroy();
        } catch (Throwable e) {
            return "other";
        }

        return requestType;
    }

    /**
     * Pushes mNetworkTime to the engine's performance record and the monitor; failures such as a
     * missing engine are printed and ignored.
     */
    private void hockNetTime() {
        try {
            mWXEngine.getWXPerformance().networkTime = mNetworkTime;
            mAppMonitor.networkTime(mNetworkTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and stores the new list when either list is null or empty, sizes differ, an
     * element is null, or templateStr+cdnurl differ at any index. Only a list equal at every index
     * returns false and leaves state untouched.
     */
    private boolean updateCombineDependencies(List<CombineDependDO> newCombineDependencies) {
        boolean diff = false;

        if (mCombineDependencies == null || mCombineDependencies.size() <= 0 ||
                newCombineDependencies == null || newCombineDependencies.size() <= 0 ||
                mCombineDependencies.size() != newCombineDependencies.size()) {
            diff = true;
        } else {
            for (int i = 0; i < mCombineDependencies.size(); i++) {
                CombineDependDO oldConfig = mCombineDependencies.get(i);
                CombineDependDO newConfig = newCombineDependencies.get(i);
                if (oldConfig == null || newConfig == null) {
                    diff = true;
                    break;
                }

                String oldConfigStr = oldConfig.getTemplateStr() + oldConfig.getCdnurl();
                String newConfigStr = newConfig.getTemplateStr() + newConfig.getCdnurl();

                if (TextUtils.isEmpty(oldConfigStr) || TextUtils.isEmpty(newConfigStr) || !oldConfigStr.equals(newConfigStr)) {
                    diff = true;
                    break;
                }
            }
        }

        if (!diff) {
            return false;
        }

        this.mCombineDependencies = newCombineDependencies;
        return true;
    }

    /**
     * Changes the title only for a non-empty, different value, and skips the nav bar when a
     * component already set its own title.
     */
    private void updateTitle(PageConfigDO pageConfig) {
        if (pageConfig == null || TextUtils.isEmpty(pageConfig.getTitle()) || pageConfig.getTitle().equals(mTitle)) {
            return;
        }
        mTitle = pageConfig.getTitle();

        if (mNavigatorAdapter != null && !mNavigatorAdapter.mComponentSetTitle) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mNavigatorAdapter.setTitle(mTitle);
                }
            });
        }
    }

    /**
     * Result code 6001 carries a JSON message for the page; a parse failure still fires "message",
     * with an empty map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6001 && data != null) {
            String message = data.getStringExtra("Window.sendMessage.data");
            if (!TextUtils.isEmpty(message) && mWXEngine != null) {
                Map<String, Object> map = new HashMap<>();
                try {
                    map = JSON.parseObject(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mWXEngine.fireGlobalEventCallback("message", map);
            }
        }
    }

    @Override
    public void onRefreshPage() {
        super.onRefreshPage();
    }

    /**
     * 降级h5
     */
    private void degradeToH5(String msg) {
        // Does not switch pages itself: it reports wx_create_instance_error with msg to the render
        // listener, passing the current engine, which may be null. It then closes DPath as failed.
        if (mRenderListener != null) {
            mRenderListener.onException(mWXEngine, "wx_create_instance_error", msg);
        }
        if (dpath != null) {
            dpath.d("engine exception msg", msg);
            dpath.startPhase("render_exception");
            dpath.finish(false);
        }
    }

    /**
     * Created lazily on the main looper; the message rechecks mViewCreated on delivery, so a view
     * that arrived in time suppresses the degrade.
     */
    private void initSafeHandler() {
        if (null == mSafeHandler) {
            mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_DEGRADE_TO_H5 && !mViewCreated) {
                        degradeToH5("createInstance failed:create view more than 3s");
                    }
                }
            };
        }
    }

    @Override
    public void onNavOverflow() {
        // 导航栏溢出，回调返回。去掉顶部导航栏的padding。
        mRootView.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
    }

    /**
     * Gives the page render processor the shared monitor and, when present, the page url.
     */
    @Override
    public void initPageRender() {
        super.initPageRender();
        if (mPageRenderProcessor != null) {
            mPageRenderProcessor.setAppMonitor(mAppMonitor);
            if (!TextUtils.isEmpty(url)) {
                mPageRenderProcessor.setUrl(url);
            }
            Log.d("WeexRoc", "use newApi , url : " + url);
        }
    }
}
