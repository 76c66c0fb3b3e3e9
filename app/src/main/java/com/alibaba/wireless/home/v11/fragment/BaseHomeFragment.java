/*
 * Base class for the home-page fragments. onCreate wires up a service center, EventBus, the login
 * listener, a broadcast helper and a screen-change listener, and onDestroy takes them down again;
 * subclasses supply the layout, initialization, theme and hot-word handling through abstract
 * methods. onCreateView inflates the layout inside a chain of trace spans and records the creation
 * time, and onHomeInteractive later closes the cache-render span and marks the page interactive.
 * The isInteractive flag gates login-driven reloads and resume refreshes. Login, area and region
 * events all end in a request call tagged with a trigger type naming the cause.
 */
package com.alibaba.wireless.home.v11.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cyber.context.BaseVisibleFragment;
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardBroadcastHelper;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.utils.WidgetUtils;
import com.alibaba.wireless.home.v10.buble.V10ZenlarexEventManager;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.home.v10.model.RefreshPageEvent;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.HomeSecondRenderNotifier;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import logging.TaskExecutor2;
import member.api.MemberRegionApi;
import service.ServiceLocator;
import region.RegionChangedEvent;
import com.alibaba.wireless.workbench.event.AreaChangeEvent;
import app.event2.TextHolder;
import app.search.monitor.SemiFloatHelper;
import logging.AppLogger;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * HomeUtils and HomeApmMonitor call back into this fragment through the two listener interfaces;
 * it adds itself to them in onCreate and onCreateView.
 */
public abstract class BaseHomeFragment extends BaseVisibleFragment implements IContainerFlowInterface, HomeUtils.OnBackToLauncherListener, HomeApmMonitor.HomeInteractiveListener {

    public static final String TAG = "BaseHomeFragment";
    public static final String TAB_INDEX = "index";
    /**
     * Created lazily in registerAdaptFoldDeviceListener and kept, so the same instance is the one
     * handed over in onDestroy.
     */
    protected OnScreenChangedListener onScreenChangedListener;

    //判断二级界面是否可见
    protected boolean isHidden = false;
    //是否刚进入时候的判断
    protected boolean isInteractive = false;
    //是否是白色的顶部背景
    protected boolean mIsTopWhiteStyle = false;

    /**
     * Obtained and registered in onCreate, unregistered in onDestroy when present.
     */
    private InsertCardBroadcastHelper broadcastHelper;
    protected AliMemberService aliMemberService;
    /**
     * Last known logged-in user id: set in onHomeInteractive, updated or cleared by login events,
     * and used as the prefix of the stored area key.
     */
    protected String userId;
    //窗口事件监听器
    private V10ZenlarexEventManager mZenlarexEventManager;
    /**
     * Opened in onCreateView before inflation, then ended and cleared in onHomeInteractive, so it
     * is non-null only between view creation and the interactive callback.
     */
    @Nullable
    protected FalcoBusinessSpan mCacheRenderSpan = null; //加载Cache的span
    /**
     * Holds a span only while initFragment runs; it is nulled right after the span ends, so
     * getInitHomeSpan returns null outside that call.
     */
    private FalcoBusinessSpan initHomeSpan = null;
    /**
     * Used as the postDelayed delay in milliseconds, so the fallback second-render end fires 3.6
     * seconds after onCreate.
     */
    public static final int INTERACTIVE_P95_TIME = 3600;
    //创建View的时间
    private long createViewTime = 0;

    public abstract void setTabTheme(@Nullable HomeSharedData sharedData);

    /**
     * Reached only through postFoldScreenChange, so it always runs from a task posted to the main
     * handler.
     */
    public abstract void onAutoScreenChanged(int display, @NonNull Configuration configuration);

    public abstract void updateHotWord(V10SearchBarResponse v10SearchBarResponse, boolean isExpData);


    static {
        // 预初始化
        HomeManager.init();
    }

    /**
     * 是否是双击backToLauncher触发的请求
     */
    private Boolean mIsBackDoubleClick;

    /**
     * A field initializer calling an abstract method runs the subclass override before the
     * subclass's own fields are initialized. The result decides whether adaptGrayStyle greys the
     * window, which happens only for position 0.
     */
    protected int currentPosition = getInitCurTabPosition();

    /**
     * Attached in onCreate and destroyed in onDestroy; sub-services are looked up from it by
     * interface type.
     */
    protected ServiceCenter serviceCenter = new ServiceCenter();
    /**
     * May be null after the lookup in onCreate, so every forwarding call checks it first.
     */
    ILifeCycleService mLifeCycleService;


    /**
     * The login listener is added before super.onCreate. The service center is attached and
     * registered before findSubService, so the lifecycle service can be resolved and told about
     * onCreate at once. The last step posts the delayed fallback that ends the second-render
     * trace.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //更新Evo用户账号
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
        MemberServiceHolder.getInstance().addLoginListener(mLoginListener);
        super.onCreate(savedInstanceState);
        serviceCenter.attachPage(this);
        serviceCenter.registerGlobal();
        mLifeCycleService = serviceCenter.findSubService(ILifeCycleService.class);
        if (null != mLifeCycleService) {
            mLifeCycleService.onCreate(savedInstanceState, this);
        }
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeUtils.addListener(this);
        aliMemberService = ServiceLocator.get(AliMemberService.class);
        broadcastHelper = InsertCardBroadcastHelper.getInstance(getContext());
        broadcastHelper.register();
        registerAdaptFoldDeviceListener();
        postHomeSecondRender();
    }

    //子类实现具体绘制的fragment
    public abstract int getLayoutId();

    //子类Fragment具体初始化工作，返回Home绘制info信息
    public abstract String initFragment(View rootView);


    public abstract int getInitCurTabPosition();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //管道首页增加Cache Render节点（View inflate之前）
        final FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        // The cache-render span is the parent of both the view-inflate span and the initHome span
        // opened below.
        mCacheRenderSpan = falcoTraceHelper.traceCacheRenderStart();
        FalcoBusinessSpan viewInflateSpan = falcoTraceHelper
                .traceViewInflateStart(mCacheRenderSpan);
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        //管道首页增加ViewInflate节点（View inflate之后）
        falcoTraceHelper.traceSpanEnd(viewInflateSpan, "", TAG);
        //管道首页增加initHome节点（初始化上次Cache上屏逻辑之前）
        initHomeSpan = falcoTraceHelper.traceInitHomeStart(getCacheRenderSpan());
        // The string initFragment returns becomes the end message of the initHome span.
        String cacheRenderResult = initFragment(rootView);
        adaptGrayStyle();
        //管道首页增加initHome节点（初始化上次Cache上屏逻辑之后）
        falcoTraceHelper.traceSpanEnd(initHomeSpan, cacheRenderResult, TAG);
        initHomeSpan = null;
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        // Recorded last, so the cache-render duration in onHomeInteractive counts from the end of
        // view creation.
        createViewTime = System.currentTimeMillis();
        return rootView;
    }

    /**
     * Greys the decor view only when the context is an Activity with a window and the starting tab
     * position is 0; onDestroy clears grey from the same decor view.
     */
    private void adaptGrayStyle(){
        if(getContext() instanceof Activity
                && ((Activity) getContext()).getWindow() != null
                && ((Activity) getContext()).getWindow().getDecorView() != null
                && currentPosition == 0){
            GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) getContext()).getWindow().getDecorView());
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after super.onDestroy and undoes the onCreate registrations; the service
        // center is destroyed last, after the lifecycle service is notified.
        super.onDestroy();
        if (getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().clearViewGray(getActivity().getWindow().getDecorView());
        }
        HomeUtils.removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (broadcastHelper != null)
            broadcastHelper.unregister();
        if (onScreenChangedListener != null) {
            com.taobao.android.autosize.d.e().n(onScreenChangedListener);
        }
        MemberServiceHolder.getInstance().removeLoginListener(mLoginListener);
        if (null != mLifeCycleService) {
            mLifeCycleService.onDestroy(this);
        }
        serviceCenter.destroyPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The window event manager is created on the first pause and reused on later ones.
        initZenlarexEventManager();
    }


    /**
     * 初始化窗口监听器
     */
    private void initZenlarexEventManager() {
        if (mZenlarexEventManager == null) {
            mZenlarexEventManager = new V10ZenlarexEventManager(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending back-to-launcher flag forces a full refresh. Otherwise, once the page is
        // interactive, only components are refreshed. Example: onBackToLauncher sets true, the
        // next resume refreshes, and the reset below makes the following resume refresh components
        // only.
        if (mIsBackDoubleClick != null && mIsBackDoubleClick) {
            refresh();
        } else if (isInteractive) {
            refreshComponentsByResume();
        }
        mIsBackDoubleClick = null;
    }


    public abstract void refreshComponentsByResume();

    /**
     * Fragment生命周期 -- Visible
     */
    @Override
    public void onPageAppear() {
        super.onPageAppear();
        if (null != mLifeCycleService) {
            mLifeCycleService.onPageAppear(this);
        }
    }


    /**
     * Logs the restored tab and sends a custom tracking event carrying params and a map with the
     * tab index under the key "index".
     */
    public void eventLaunchTab(String params, String tabIndex) {
        AppLogger.d(TAG, "上次定位tab:" + tabIndex);
        HashMap<String, String> map = new HashMap<>();
        map.put("index", tabIndex);
        DataTrack.getInstance().customEvent("", params, map);
    }

    @Override
    public void request() {
        // The default request carries the NORMAL trigger; the other paths use LOGIN,
        // SWITCH_ACCOUNT, LOGOUT or AREA_CHANGE.
        request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.NORMAL));
    }


    /**
     * Fragment生命周期 -- Invisible
     */
    @Override
    public void onPageDisAppear(boolean isInTaskToBackground) {
        super.onPageDisAppear(isInTaskToBackground);
        if (null != mLifeCycleService) {
            mLifeCycleService.onPageDisAppear(this);
        }
    }

    /**
     * @param hidden true  隐藏 false 展示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before changeStatusBarByDefault because that method reads this flag.
        isHidden = hidden;
        if (hidden) {
            reportRhbEvent();
        }
        changeStatusBarByDefault();
    }

    /**
     * 回到桌面时记录，下次onResume时刷新
     */
    @Override
    public void onBackToLauncher() {
        // Only records the request; the refresh itself happens on the next onResume.
        mIsBackDoubleClick = true;
    }

    /**
     * Does nothing while detached. When hidden it always passes true; when visible it passes the
     * inverse of mIsTopWhiteStyle, so a white top background gives false.
     */
    public void changeStatusBarByDefault() {
        if (getActivity() == null) {
            return;
        }
        if (isHidden) {
            SemiFloatHelper.setStatusBarStyle(getActivity(), true);
        } else {
            SemiFloatHelper.setStatusBarStyle(getActivity(), !mIsTopWhiteStyle);
        }
    }

    //调用上报
    private void reportRhbEvent() {
        DataTrack.getInstance().customEvent(null, "Page_willDisappear", "", "", null);
    }

    public void registerAdaptFoldDeviceListener() {
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            // Built at most once, so repeated calls hand over the same listener instance.
            if (onScreenChangedListener == null) {
                // The callback reposts through postFoldScreenChange instead of calling
                // onAutoScreenChanged directly.
                onScreenChangedListener = (display, configuration) -> postFoldScreenChange(display, configuration);
            }

            com.taobao.android.autosize.d.e().m(onScreenChangedListener);
        }
    }

    private void applyAutoScreenChanged(int display, Configuration configuration) {
        onAutoScreenChanged(display, configuration);
    }


    /** Screen-change entry point for FragmentScreenChangeListener. */
    public static void handleScreenChanged(BaseHomeFragment fragment, int display, Configuration configuration) {
        // Uses the same posting path as the listener; fragment is dereferenced directly, so it
        // must not be null.
        fragment.postFoldScreenChange(display, configuration);
    }

    private void postFoldScreenChange(final int display, final Configuration configuration) {
        // Posting makes onAutoScreenChanged run on the main handler whatever thread reports the
        // change.
        Handler_.getMainHandler().post(() -> applyAutoScreenChanged(display, configuration));
    }


    /**
     * Added to MemberServiceHolder in onCreate and removed in onDestroy.
     */
    LoginListener mLoginListener = new LoginListener() {

        @Override
        public void success() {
            //用户手动登录成功
        }

        @Override
        public void failured() {


        }

        @Override
        public void cancel() {


        }

        @Override
        public void weedout() {


        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    };


    @Override
    public void onHomeInteractive() {
        // Marks the page interactive, which enables login-driven reloads and component refresh on
        // resume. Example: view created at 10000 ms and interactive at 11500 ms gives a duration
        // of 1500. If createViewTime was never set it stays 0 and -1 is reported.
        AppLogger.d(TAG, "onHomeInteractive");
        EventBus.getDefault().post(new HomeRenderFinishEvent());
        isInteractive = true;
        // userId is captured only for a logged-in user; otherwise it stays null, so the next
        // SUCCESS login is treated as a first login.
        if (aliMemberService.isLogin()) {
            userId = aliMemberService.getUserId();
        }
        long cacheRenderDuration = 0;
        if (createViewTime > 0) {
            cacheRenderDuration = System.currentTimeMillis() - createViewTime;
        } else {
            //特殊情况下createViewTime未进行赋值的结束
            cacheRenderDuration = -1;
        }
        final FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
        falcoTraceHelper.traceCacheRenderEnd(mCacheRenderSpan, "", TAG, cacheRenderDuration);
        if (null != mCacheRenderSpan) {
            // Reads the span's finish minus start time after traceCacheRenderEnd, and passes it as
            // the input for the second-render start.
            falcoTraceHelper.traceHomeSecondRenderStart(mCacheRenderSpan.finishTime() - mCacheRenderSpan.startTime());
        }
        // Cleared so a repeated interactive callback skips the second-render start.
        mCacheRenderSpan = null;

        if (null != mLifeCycleService) {
            mLifeCycleService.onHomeInteractive();
        }

        WidgetUtils.Companion.updateHomeWidgetsByOrange();
    }

    // 二次渲染尚未结束时，由此结束并上报
    private static void dispatchHomeSecondRenderEnd() {
        // Static so it can be posted as a method reference without a fragment. It dispatches and
        // ends the trace only while the notifier reports the second render as not yet done.
        if (!HomeSecondRenderNotifier.getInstance().isRendered()) {
            HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender();
            FalcoTraceHelper.INSTANCE.traceHomeSecondRenderEnd("", TAG);
        }
    }

    @Nullable
    public FalcoBusinessSpan getCacheRenderSpan() {
        return mCacheRenderSpan;
    }

    @Nullable
    public FalcoBusinessSpan getInitHomeSpan() {
        return initHomeSpan;
    }

    private void postHomeSecondRender() {
        // 延时兜底结束首页二次渲染
        Handler_.getMainHandler().postDelayed(BaseHomeFragment::dispatchHomeSecondRenderEnd, INTERACTIVE_P95_TIME);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginStatus) {

        // Login changes are ignored until the page is interactive, so they cannot compete with the
        // first load.
        if (!isInteractive) return;

        String newUserId = aliMemberService.getUserId();

        switch (loginStatus.getLoginStatus()) {
            case SUCCESS:

                // 1、首次登录则刷新数据
                if (TextUtils.isEmpty(userId)) {
                    request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGIN));
                    userId = newUserId;
                }

                // 2、切换账户需请求总会场网络数据
                if (!TextUtils.isEmpty(userId) && !userId.equals(newUserId)) {
                    userId = newUserId;
                    request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.SWITCH_ACCOUNT));
                }
                break;

            case WEEDOUT:
                // Clearing userId makes the next SUCCESS count as a first login.
                userId = null;
                request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.LOGOUT));
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextHolder event) {
        // Only the exact text "show" opens the float window; any other text is ignored.
        if ("show".equals(event.getText())) {
            WidgetUtils.Companion.showFloatWindow();
        }
    }

    /**
     * 切换城市
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AreaChangeEvent event) {
        //请求网络
        request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }

    /**
     * 切换城市回调
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RegionChangedEvent event) {
        // This local shadows the field and is read fresh from the member service; nothing happens
        // unless a logged-in user id is present.
        String userId = aliMemberService.getUserId();
        if (null != event && !TextUtils.isEmpty(userId)) {
            final String code = event.getRegionCode();// 获取地区code
            MemberRegionApi api = new MemberRegionApi();
            api.updateRegion(Long.parseLong(userId), new NetDataListener() {
                @Override
                public void onDataArrive(final NetResult data) {
                    // The response is handled on TaskExecutor2, and only a confirmed update comes
                    // back to the main handler to save and reload.
                    TaskExecutor2.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            toUpdate(data, code);
                        }
                    });
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                }
            }, code);
        }
    }

    /**
     * refresh首页
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        if (!isHidden()) {
            refresh();
        }
    }

    private void toUpdate(NetResult dat, String code) {
        try {
            // Each failure path shows the same short toast: a null result or non-200 code, a
            // payload that is not a BaseOutDo, a result other than "true", or any exception.
            if (null == dat || dat.getResponseCode() != 200) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "切换失败", false);
                return;
            }
            Object data = dat.data;

            if (null == data || !(data instanceof BaseOutDo)) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "切换失败", false);
                return;
            }
            BaseOutDo outDo = (BaseOutDo) data;

            // A null getData() or unparsable JSON throws here; the catch below shows the failure
            // toast.
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(outDo.getData().toString());
            final String haveUpdate = json.getString("result");
            // Example: data {"result":"true"} posts saveRegionAndRequest; {"result":"false"} shows
            // the failure toast.
            if ("true".equals(haveUpdate)) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveRegionAndRequest(code);
                    }
                });
            } else {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "切换失败", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "切换失败", false);
        }

    }


    private void saveRegionAndRequest(String code) {
        // The key joins the field userId with "_area". Example: userId "42" stores code under
        // "42_area". The AREA_CHANGE request follows.
        SessionManager.getInstance(DataProviderFactory.getApplicationContext()).saveStorage(userId + "_area", code);
        //请求网络
        request(ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.AREA_CHANGE));
    }


    @Override
    public void bindData(final HomeSharedData homeSharedData, boolean isResume) {
        // The tracking service is looked up on every call and notified; homeSharedData and
        // isResume are not used here.
        IPagePerformTrackService mTrackService = serviceCenter.findSubService(IPagePerformTrackService.class);
        if (null != mTrackService) {
            mTrackService.bindData();
        }
    }

}
