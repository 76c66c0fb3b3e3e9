/*
 * Abstract base for a home-screen fragment: it wires itself into login, EventBus, broadcast,
 * fold-screen and lifecycle-service callbacks in onCreate and releases them in onDestroy.
 * onCreateView inflates the subclass layout inside tracing spans, calls initFragment, and
 * registers for the home-interactive callback. Once onHomeInteractive fires, login changes,
 * address and city changes, and resumes turn into calls to the subclass's loadData,
 * refreshCurFragment or updateHotWord. Subclasses supply the layout, initialisation, data loading,
 * refresh, hot-word display, tab theme and screen-change handling. Private handlers are reached
 * from lambdas and listeners through static forwarders at the end of the class.
 */
package com.alibaba.wireless.home.homepage.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.f;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cyber.context.BaseVisibleFragment;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.v10.buble.V10ZenlarexEventManager;
import com.alibaba.wireless.home.v10.data.V10HomeSearchBarRequestConfig;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.container.ILifeCycleService;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginListenerManager;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.SecondRenderFlag;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;

import address.AddressChangeEvent;

import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardBroadcastHelper;

import city.CityChangeEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import executor.TaskDispatcher;

import logging.AppLogger;

import statusbar.StatusBarHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

import com.alibaba.wireless.workbench.myali.request.AreaSettingRequest;

import service.ServiceLocator;

/**
 * HomeUtils calls onBackToLauncher and HomeApmMonitor calls onHomeInteractive; the first listener
 * is added in onCreate and the second in onCreateView.
 */
public abstract class BaseHomeFragment extends BaseVisibleFragment implements HomeUtils.OnBackToLauncherListener, HomeApmMonitor.HomeInteractiveListener {
    public static final String TAG = "BaseHomeFragment";
    /**
     * Mirrors the last value given to onHiddenChanged; changeStatusBarByDefault reads it to pick
     * the status-bar style.
     */
    public boolean isHidden = false;
    /**
     * Stays false until onHomeInteractive runs; until then login events are ignored and onResume
     * skips the search-word request.
     */
    protected boolean isInteractive = false;
    // 顶部是白色背景
    protected boolean mIsTopWhiteStyle = false;
    protected OnScreenChangedListener onScreenChangedListener;
    // 缓存界面追踪span
    @Nullable
    protected FalcoBusinessSpan mCacheRenderSpan = null;
    private FalcoBusinessSpan initHomeSpan = null;
    /**
     * 注册广播监听者
     */
    private InsertCardBroadcastHelper broadcastHelper;

    /**
     * Three states: null normally, true after onBackToLauncher. onResume reads it and resets it to
     * null, so a return from the launcher triggers exactly one refresh.
     */
    private Boolean mIsBackDoubleClick;

    private V10ZenlarexEventManager mZenlarexEventManager;
    /**
     * Logged-in user captured at interaction time and updated by login events; an empty value
     * means the next SUCCESS is treated as a first login. It also prefixes the stored area key.
     */
    protected String userId;
    public static final String TAB_INDEX = "index";
    /**
     * Delay handed to postDelayed in postHomeSecondRender before the fallback second-render trace
     * ends.
     */
    public static final int INTERACTIVE_P95_TIME = 3600;

    ILifeCycleService mLifeCycleService;

    protected AliMemberService aliMemberService;

    static {
        // Runs once when the class loads, before any instance is created.
        HomeManager.init();
    }

    /**
     * Initialised during field setup, so the subclass's getInitCurTabPosition runs before the
     * subclass's own fields are assigned and must not depend on them.
     */
    protected int currentPosition = getInitCurTabPosition();

    /**
     * One per fragment: attached in onCreate and released with destroyPage in onDestroy.
     */
    protected ServiceCenter serviceCenter = new ServiceCenter();

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The login listener is added before super.onCreate, so a login cancel is forwarded to
        // loginCancel from the start.
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
        LoginListenerManager.getInstance().addLoginListener(this.mLoginListener);
        super.onCreate(savedInstanceState);
        serviceCenter.attachPage(this);
        serviceCenter.registerGlobal();
        // May be null; every forward to it below is null-checked.
        mLifeCycleService = serviceCenter.findSubService(ILifeCycleService.class);
        if (mLifeCycleService != null) {
            mLifeCycleService.onCreate(savedInstanceState, this);
        }

        // 先注册Eventbus监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeUtils.addListener(this);
        aliMemberService = ServiceLocator.get(AliMemberService.class);
        // 初始化广播
        broadcastHelper = InsertCardBroadcastHelper.getInstance(getContext());
        // 注册广播监听者
        broadcastHelper.register();
        // 注册是否适配折叠屏监听
        registerAdaptFoldDeviceListener();
        // Schedules the fallback that ends second-render tracing if nothing else has marked it
        // done.
        postHomeSecondRender();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 这里对应主线程渲染的埋点处理
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        // The cache-render span opened here stays open until onHomeInteractive ends it; the
        // inflate span is started under it.
        mCacheRenderSpan = helper.traceCacheRenderStart();
        FalcoBusinessSpan inflateSpan = helper.traceViewInflateStart(mCacheRenderSpan);
        View view = inflater.inflate(getLayoutId(), container, false);
        // 这里对应主线程渲染的埋点处理
        helper.traceSpanEnd(inflateSpan, "", TAG);

        // getInitHomeSpan returns this span only while initFragment and adaptGrayStyle run; it is
        // set back to null afterwards.
        initHomeSpan = helper.traceInitHomeStart(getCacheRenderSpan());
        // The string returned by the subclass is attached to the init span when that span ends.
        String homeContextParam = initFragment(view);
        // 初始化适配灰色style
        adaptGrayStyle();
        helper.traceSpanEnd(initHomeSpan, homeContextParam, TAG);
        initHomeSpan = null;

        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        return view;
    }

    private void adaptGrayStyle() {
        // True only when the context is an Activity with a window and a decor view; gray styling
        // is applied only when the current tab is position 0.
        boolean isHomeFragment = getContext() instanceof Activity
            && ((Activity) getContext()).getWindow() != null
            && ((Activity) getContext()).getWindow().getDecorView() != null;
        if (isHomeFragment && currentPosition == 0) {
            GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) getContext()).getWindow().getDecorView());
        }
    }

    public abstract String initFragment(View view);

    // Home首次数据加载
    public void loadData() {
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.NORMAL));
    }

    public abstract void loadData(Map<String, String> trigger);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        // Page_willDisappear is reported only when the fragment becomes hidden, while the status
        // bar is updated both when hiding and when showing.
        if (isHidden) {
            reportRhbEvent();
        }
        // 处理tab页状态栏显示
        changeStatusBarByDefault();
    }

    @Override
    public void onHomeInteractive() {
        AppLogger.d(TAG, "onHomeInteractive");
        // 页面首页可交互，发送首页首屏渲染EventBus消息
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        isInteractive = true;
        // 登录后，获取userId
        if (aliMemberService.isLogin()) {
            userId = aliMemberService.getUserId();
        }
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        // 结束缓存渲染追踪
        helper.traceSpanEnd(mCacheRenderSpan, "", TAG);
        // The cache span has just been ended, so finishTime minus startTime gives its full
        // duration, which is passed as the start of the second-render trace.
        if (mCacheRenderSpan != null) {
            helper.traceHomeSecondRenderStart(mCacheRenderSpan.finishTime() - mCacheRenderSpan.startTime());
        }
        // Cleared so that getCacheRenderSpan returns null once the home page is interactive.
        mCacheRenderSpan = null;
        // 回调首页交互完成
        if (mLifeCycleService != null) {
            mLifeCycleService.onHomeInteractive();
        }
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
        if (mLifeCycleService != null) {
            mLifeCycleService.onPageAppear(this);
        }
    }

    @Override
    public void onPageDisAppear(boolean shouldUTDisAppear) {
        super.onPageDisAppear(shouldUTDisAppear);
        if (mLifeCycleService != null) {
            mLifeCycleService.onPageDisAppear(this);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate and removes any gray styling from the decor
        // view.
        super.onDestroy();
        if (getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().clearViewGray(getActivity().getWindow().getDecorView());
        }
        HomeUtils.removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (broadcastHelper != null) {
            broadcastHelper.unregister();
        }
        if (onScreenChangedListener != null) {
            // Passes the same listener instance that registerAdaptFoldDeviceListener registered.
            com.taobao.android.autosize.d.e().n(onScreenChangedListener);
        }
        LoginListenerManager.getInstance().removeLoginListener(this.mLoginListener);

        if (mLifeCycleService != null) {
            mLifeCycleService.onDestroy(this);
        }
        serviceCenter.destroyPage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check avoids unboxing a null Boolean; only an explicit true takes the refresh
        // path.
        if (mIsBackDoubleClick != null
                && mIsBackDoubleClick) {
            refreshCurFragment();
        } else {
            if (isInteractive) {
                // After interaction, each ordinary resume refreshes the search hot words; a resume
                // after returning from the launcher refreshes the whole fragment instead.
                requestSearchWords();
            }
        }
        mIsBackDoubleClick = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Created lazily on the first pause and then kept for the rest of the fragment's life.
        initZenlarexEventManager();
    }

    @Override
    public void onBackToLauncher() {
        mIsBackDoubleClick = true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AddressChangeEvent addressChangeEvent) {
        // Reloads with the AREA_CHANGE trigger whether or not the page is interactive yet.
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }

    private void initZenlarexEventManager() {
        if (mZenlarexEventManager == null) {
            mZenlarexEventManager = new V10ZenlarexEventManager(this);
        }
    }

    public abstract void refreshCurFragment();

    public abstract void loginCancel();

    /**
     * Only cancel has behaviour, and it forwards to the subclass's loginCancel.
     */
    LoginListener mLoginListener = new LoginListener() {
        @Override
        public void weedout() {
        }

        @Override
        public void success() {

        }

        @Override
        public void failured() {
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        @Override
        public void cancel() {
            BaseHomeFragment.this.loginCancel();
        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginEvent) {
        // Before interaction the userId baseline has not been captured, so login events are
        // dropped.
        if (!isInteractive) {
            return;
        }
        String latestUserId = aliMemberService.getUserId();
        // Trace: userId empty and latest "A" gives a LOGIN reload and then userId "A"; a later
        // SUCCESS with "B" sets "B" and reloads with SWITCH_ACCOUNT; a SUCCESS with "A" again does
        // nothing.
        switch (loginEvent.getLoginStatus()) {
            case SUCCESS:
                if (TextUtils.isEmpty(userId)) { // 登录
                    loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGIN));
                    userId = latestUserId;
                } else if (!TextUtils.isEmpty(userId) && !userId.equals(latestUserId)) { // 切换账号
                    userId = latestUserId;
                    loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.SWITCH_ACCOUNT));
                }
                break;
            case WEEDOUT:
                // Clearing userId makes the next SUCCESS count as a fresh login rather than an
                // account switch.
                userId = null;
                loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGOUT));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CityChangeEvent cityChangeEvent) {
        // This local variable shadows the field and is read fresh from the member service; with no
        // logged-in user, nothing is sent.
        String userId = aliMemberService.getUserId();
        if (cityChangeEvent == null || TextUtils.isEmpty(userId)) {
            return;
        }
        final String regionCode = cityChangeEvent.getRegionCode();
        AreaSettingRequest updateUserRegion = new AreaSettingRequest();
        updateUserRegion.requestUpdateRegion(Long.parseLong(userId), regionCode, new NetDataListener() {
            @Override
            public void onProgress(String message, int progress, int total) {
            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                // The result goes through TaskDispatcher to toUpdate, which then posts the
                // successful case to the main handler.
                TaskDispatcher.getInstance().dispatch(new Runnable() {
                    @Override
                    public void run() {
                        BaseHomeFragment.this.toUpdate(netResult, regionCode);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        // Hidden tabs skip the refresh.
        if (!isHidden()) {
            refreshCurFragment();
        }
    }

    private void toUpdate(NetResult netResult, String regionCode) {
        try {
            // Only HTTP 200 with a BaseOutDo body whose data has result "true" counts as success.
            // Any other response, or a parse exception, shows the failure toast.
            if (netResult != null && netResult.getResponseCode() == 200) {
                Object data = netResult.data;
                if (data != null && data instanceof BaseOutDo) {
                    // The body's data is turned into a string, parsed as JSON and its "result"
                    // field read; a null data body throws and lands in the catch, which shows the
                    // toast.
                    String hasSuccess = JSON.parseObject(((BaseOutDo) data).getData().toString()).getString("result");
                    if ("true".equals(hasSuccess)) {
                        // The area save and reload run later on the main handler, through
                        // forwardAreaChanged to saveAreaAndReload.
                        Handler_.getHandler().post(() -> forwardAreaChanged(this, regionCode));
                    } else {
                        MessageDialogUtil.showToastSafe(0, "切换失败", false);
                    }
                } else {
                    MessageDialogUtil.showToastSafe(0, "切换失败", false);
                }
            } else {
                MessageDialogUtil.showToastSafe(0, "切换失败", false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageDialogUtil.showToastSafe(0, "切换失败", false);
        }
    }

    private void saveAreaAndReload(String regionCode) {
        // Stored under the userId followed by "_area", for example "123_area" for user "123", and
        // then the page reloads with the AREA_CHANGE trigger.
        SessionManager.getInstance(DataProviderFactory.getApplicationContext()).saveStorage(userId + "_area", regionCode);
        loadData(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }

    private void postHomeSecondRender() {
        // Runs after INTERACTIVE_P95_TIME; if the shared flag is already done by then, nothing
        // happens, otherwise it marks the flag done and ends the trace.
        Handler_.getHandler().postDelayed(() -> {
            if (!SecondRenderFlag.getInstance().isDone()) {
                SecondRenderFlag.getInstance().markDone();
                FalcoTraceHelper traceHelper = FalcoTraceHelper.INSTANCE;
                traceHelper.traceHomeSecondRenderEnd("", TAG);
            }
        }, INTERACTIVE_P95_TIME);
    }

    private void reportRhbEvent() {
        DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
    }

    /**
     * 切换tab，逻辑代码
     */
    public void eventLaunchTab(String one, String types) {
        // The map built from TAB_INDEX and types is sent as the parameters of the custom event
        // named by one.
        HashMap paramsMap = f.b(TAB_INDEX, types);
        DataTrack.getInstance().customEvent("", one, paramsMap);

    }

    @Nullable
    public FalcoBusinessSpan getCacheRenderSpan() {
        return mCacheRenderSpan;
    }

    @Nullable
    public FalcoBusinessSpan getInitHomeSpan() {
        return initHomeSpan;
    }

    public abstract void onAutoScreenChanged(int fromMode, @NonNull Configuration newConfig);

    private void handleScreenChanged(final int fromMode, final Configuration newConfig) {
        // Posting defers the subclass's onAutoScreenChanged to the main handler instead of running
        // it inside the listener callback.
        Handler_.getHandler().post(() -> BaseHomeFragment.this.onAutoScreenChanged(fromMode, newConfig));
    }

    public void registerAdaptFoldDeviceListener() {
        if (TBDeviceUtils.e(AppUtil.getApplication())) {
            // The listener is created only once, so repeated registration reuses one instance and
            // onDestroy can pass that same instance back.
            if (onScreenChangedListener == null) {
                onScreenChangedListener = (screenType, newConfig) -> forwardScreenChanged(this, screenType, newConfig);
            }
            com.taobao.android.autosize.d.e().m(onScreenChangedListener);
        }
    }

    /**
     * 由首页（Fragment）层请求搜索热词，并更新搜索Fragment层
     */
    public void requestSearchWords() {
        // The callback's fromNet flag becomes updateBehavior when it reaches applySearchWords
        // through forwardHotWordUpdate.
        V10HomeSearchBarRequestConfig.getInstance().requestSearchWords((data, fromNet) -> forwardHotWordUpdate(this, data, fromNet));
    }

    public boolean isSearchHotWordValid(V10SearchBarResponse searchBarResponse) {
        // Valid when the response, its config and goodsHotWords are all non-null; an empty
        // hot-word list still counts as valid.
        return searchBarResponse != null && searchBarResponse.config != null && searchBarResponse.config.goodsHotWords != null;
    }

    private void applySearchWords(V10SearchBarResponse response, boolean updateBehavior) {
        if (isSearchHotWordValid(response)) {
            updateHotWord(response, updateBehavior);
        } else {
            AppLogger.d(TAG, "[requestSearchWords]: searchBarResponse is inValid");
        }
    }

    public abstract void updateHotWord(V10SearchBarResponse response, boolean updateBehavior);

    /**
     * 根据isHidden与mIsTopWhiteStyle设置状态栏样式
     */
    public void changeStatusBarByDefault() {
        if (getActivity() == null) {
            return;
        }
        // Hidden always passes true; visible passes the inverse of mIsTopWhiteStyle, so a visible
        // white-top tab passes false.
        if (isHidden) { // 子tab不在最前端，顶部用白色底色
            StatusBarHelper.setStatusBarStyle(getActivity(), true);
        } else {
            StatusBarHelper.setStatusBarStyle(getActivity(), !mIsTopWhiteStyle);
        }
    }

    public abstract void setTabTheme(@Nullable HomeSharedData data);

    public abstract int getInitCurTabPosition();

    // 供屏幕变化监听、搜索热词回调和主线程任务调用
    public static void forwardScreenChanged(BaseHomeFragment fragment, int fromMode, Configuration newConfig) {
        fragment.handleScreenChanged(fromMode, newConfig);
    }

    public static void forwardAreaChanged(BaseHomeFragment fragment, String regionCode) {
        fragment.saveAreaAndReload(regionCode);
    }

    public static void forwardHotWordUpdate(BaseHomeFragment fragment, V10SearchBarResponse response, boolean updateBehavior) {
        fragment.applySearchWords(response, updateBehavior);
    }
}
