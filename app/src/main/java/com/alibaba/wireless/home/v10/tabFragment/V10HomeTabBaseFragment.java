/*
 * Hosts one tab of the home page as an abstract fragment: createCtInstance builds a
 * V10HomePageSDKInstance whose layout protocol is keyed by the subclass's getPosition(), and the
 * render callbacks then wire the header layout, the bottom-layer helper, an item decoration and
 * scroll tracking onto the RecyclerView. Each successful render rebuilds the stick-scroll
 * animation manager, and stickPosition is recomputed from the first PagingListComponent in the
 * renderer. Lifecycle calls (onViewCreated, onResume, onPause, onDestroy) are forwarded to the
 * header component tuples and, where supported, the bottom-layer renderer. The fragment registers
 * with the default EventBus in onCreate and unregisters in onDestroy; a RefreshPageEvent only sets
 * a flag, which the next resume or visibility change consumes. setAsRootView must be called before
 * onCreate, and setOnStickScrollListener before a render, for either to take effect.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.protocol.multilayer.BottomLayerHelper;
import com.alibaba.wireless.cybertron.protocol.multilayer.BottomLayerPageRenderer;
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.cybertron.protocol.multilayer.ITopLayer;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.protocol.multilayer.TopLayerHelper;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.activeRec.RecListInterface;
import com.alibaba.wireless.guess.component.GuessRenderEvent;
import com.alibaba.wireless.home.event.RefreshPageEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.impl.NewBRefreshHeaderInterface;
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.container.V10HomePageRender;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2;
import com.alibaba.wireless.home.v10.morsearchfilter.ScrollBackPinTopEvent;
import com.alibaba.wireless.home.v10.newtab.IHomeTempBridge;
import com.alibaba.wireless.home.v10.newtab.IScrollInTop;
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager;
import com.alibaba.wireless.home.v10.view.HomeHeaderLayout;
import com.alibaba.wireless.home.v10.view.HomeRecItemDecoration;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.list.PagingListComponent;
import logging.AppLogger;
import service.ServiceLocator;

/**
 * Subclasses supply getJavaClassName and getPosition; the rest of the tab behaviour, including
 * scrolling back to top, pinning and the stick position, is shared here through the implemented
 * interfaces.
 */
public abstract class V10HomeTabBaseFragment extends HomeBaseFragment implements AnimationManagerV2.OnStickScrollListener,
        ITopLayer, RecListInterface, IScrollInTop, IHomeTempBridge, NewBRefreshHeaderInterface {
    /**
     * Most methods read this first: when InstrumentAPI.support accepts it for the method's key,
     * surgeon$dispatch runs in place of the body below, receiving the fragment and the call's
     * arguments, and its result is returned where the method has one.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "V10HomeTabBaseFragment";
    /**
     * Static, so it is shared by every tab fragment in the process: once any instance finishes its
     * first render, later renders of all instances skip the launch-event block in onRenderSuccess.
     */
    private static boolean isFirstRender = true;
    /**
     * Taken from the V10HomePageRender in initRecyclerView and stays null until then; the scroll
     * and pin methods read its offset and level heights to decide how far to move the list.
     */
    protected HomeHeaderLayout headerLayout;
    /**
     * 底层的处理helper对象
     */
    private BottomLayerHelper mBottomLayerHelper;
    /**
     * Wraps headerLayout; header tuples from onRenderHeaderView and requests from clearHeaderView
     * are passed through it.
     */
    private TopLayerHelper mTopLayerHelper;
    /**
     * Created in initRecyclerView; its line spacing is refreshed from the instance's layout
     * protocol after every render and refresh success.
     */
    private HomeRecItemDecoration mHomeRecItemDecoration;

    /**
     * 是否为标记了的根页面
     */
    private boolean isHomeRootView = false;


    /**
     * 是否需要刷新
     */
    private boolean shouldRefresh = false;

    /**
     * Replaced on every successful render by initAnimationManager, which also detaches the
     * previous manager's scroll listener so only one is attached at a time.
     */
    private V10AnimationManager mAnimationManager;
    /**
     * Read only when initAnimationManager runs, so a listener set after a render takes effect at
     * the next render.
     */
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    /**
     * Adapter position of the recommendation list, or -1 when no PagingListComponent is found; set
     * in onViewCreated and onRefreshSuccess, and read by scrollToStick.
     */
    protected int stickPosition;
    /**
     * True while the list's vertical scroll offset is 5 px or less; starts true and is flipped
     * only by the scroll listener installed in initRecyclerView.
     */
    private boolean isScrollInTop = true;

    /**
     * 子Tab缓存渲染的trace span
     */
    protected FalcoBusinessSpan cacheRenderSpan = null;

    /**
     * Passed as the error message when the cache-render span is ended in onRenderSuccess; it is
     * protected, so subclasses can set it before that render.
     */
    protected String spanErrorMsg = "";


    /**
     * The bottom-layer helper exists from construction, so setUserVisibleHint and onDestroy can
     * call it even before initRecyclerView has run its init.
     */
    public V10HomeTabBaseFragment() {
        mBottomLayerHelper = new BottomLayerHelper();
    }

    /**
     * Returns the adapter position of the first PagingListComponent, shifted by the number of
     * adapter header views. Example: 2 headers and the component at index 3 give 5. Returns -1
     * when none is found or the renderer is not a ListPageRenderer.
     */
    private int getRecListPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return ((Integer) surgeon.surgeon$dispatch("33", new Object[]{this})).intValue();
        }
        // An adapter without header views adds no offset, so the component index is used as is.
        int v10ComponentOffset = 0;
        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            v10ComponentOffset = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getHeadersCount();
        }
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            List<RocUIComponent> allComponents = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
            // The component's index in the renderer's list is used directly as its row after the
            // header views; the first match wins, so later paging lists are ignored.
            for (int i = 0; i < allComponents.size(); i++) {
                if (allComponents.get(i) instanceof PagingListComponent) {
                    return v10ComponentOffset + i;
                }
            }
        }
        return -1;
    }

    private void initAnimationManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Called on every successful render, so each render builds a new manager and replaces the
        // previous manager's scroll listener on the RecyclerView. The externally set listener is
        // registered before this fragment.
        if (mAnimationManager != null) {
            mRecyclerView.removeOnScrollListener(mAnimationManager.getScrollListener());
        }
        mAnimationManager = new V10AnimationManager();
        mAnimationManager.addOnStickScrollListener(mOnStickScrollListener);
        mAnimationManager.addOnStickScrollListener(this);
        mRecyclerView.addOnScrollListener(mAnimationManager.getScrollListener());
        mAnimationManager.setStickPosition(this);
    }

    /**
     * 触发刷新底层Header
     */
    private void refreshBottomLayerHeaderViews() {
        // Does nothing when there is no instance or its renderer lacks bottom-layer support; it is
        // reached only through the runnable posted by foldDeviceOnScreenChange.
        if (mInstance != null && mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            ((BottomLayerPageRenderer) mInstance.getRenderer()).refreshHeaderViews();
        }
    }

    /**
     * 收到刷新事件后，在页面可见或onResume时触发一次刷新；hasToast为true时弹出提示
     */
    private void tryRefreshIdentity(boolean flag, boolean hasToast) {
        // flag gates the refresh on visibility: onResume passes the current isVisibleToUser, while
        // setUserVisibleHint passes true only when the tab becomes visible. Nothing happens unless
        // a RefreshPageEvent has set shouldRefresh.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, flag, hasToast});
        } else if (shouldRefresh && flag) {
            // Clears the flag before refreshing so a second visibility or resume callback does not
            // refresh again.
            shouldRefresh = false;
            pullToRefresh();
            if (hasToast) {
                ToastUtils.showToastSafe(3, "已为您生成新的采购推荐", false);
            }
        }
    }

    @Override
    public void clearHeaderView() {
        // Does nothing when initRecyclerView found no header layout, because the top-layer helper
        // is then still null.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
        } else if (mTopLayerHelper != null) {
            mTopLayerHelper.clearHeaderView();
        }
    }

    /**
     * Subclasses that override this must call it, since initRecyclerView, the lifecycle methods
     * and the scroll helpers all dereference mInstance without checking for null.
     */
    @CallSuper
    @Override
    public void createCtInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // No entries are put into the environment map here, so the layout protocol receives an
        // empty map.
        HashMap<String, String> env = new HashMap<>();

        // getPosition() from the subclass is passed into the layout protocol, so each tab loads
        // its own layout.
        mInstance = new V10HomePageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory(url, env, getPosition()));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    /**
     * Its value is tagged onto the cache-render span as subFragmentName in onCreate.
     */
    public abstract String getJavaClassName();

    /**
     * Keys both the layout protocol in createCtInstance and the per-tab bar state set in
     * onScrolled(int), so each subclass needs its own value.
     */
    public abstract int getPosition();

    /**
     * 折叠屏设备在页面已启动但不可见时预先拉取数据
     */
    final public void foldDeviceFetch() {
        // Fetches only when TBDeviceUtils.e accepts the context, the lifecycle is exactly STARTED
        // (a RESUMED fragment is skipped) and the tab is not visible; isDataInitiated is set right
        // after the fetch.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
        } else if (TBDeviceUtils.e(getContext()) && getLifecycle().getCurrentState() == Lifecycle.State.STARTED && !this.isVisibleToUser) {
            fetchData();
            this.isDataInitiated = true;
        }
    }

    @Override
    public void foldDeviceOnScreenChange(int state, @NonNull Configuration config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(state), config});
        } else {
            // Posted to the main handler so header views are refreshed after the configuration
            // change has been applied to layout.
            Handler_.getInstance().post(() -> refreshBottomLayerHeaderViews());
        }
    }

    @Override
    @Nullable
    public V10RefreshView2BV2 getNewBRefreshHeader() {
        // Returns null whenever the renderer is not a V10HomePageRender, which the method's
        // @Nullable contract allows.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (V10RefreshView2BV2) surgeon.surgeon$dispatch("35", new Object[]{this});
        } else if (mInstance.getRenderer() instanceof V10HomePageRender) {
            return ((V10HomePageRender) mInstance.getRenderer()).getRefreshViewV2();
        } else {
            return null;
        }
    }

    @Override
    public String getPageSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (String) surgeon.surgeon$dispatch("38", new Object[]{this});
        }
        String spm = super.getPageSpm();
        // An empty spm from the base class falls back to a fixed home page spm.
        if (TextUtils.isEmpty(spm)) {
            AppLogger.log(TAG, "[getPageSpm] spm is null,use default");
            return "a262eq.12498934.0.0";
        } else {
            return spm;
        }
    }

    @NonNull
    @Override
    public String getSubPageName() {
        // Prefixes the base page name, so a page name of "home" gives "Page_home".
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return "Page_" + getPageName();
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // Returns a new empty list on each call, so nothing is reported as unexposed unless a
        // subclass overrides this.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (List) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return new ArrayList<>();
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The base setup runs first; the renderer's header layout is read after it.
        super.initRecyclerView();
        // Assumes the renderer is a V10HomePageRender. Any other renderer type throws
        // ClassCastException here.
        headerLayout = ((V10HomePageRender) mInstance.getRenderer()).getHeaderLayout();
        if (headerLayout != null) {
            // Without a header layout the top-layer helper stays null. onRenderHeaderView
            // dereferences it without a null check.
            mTopLayerHelper = new TopLayerHelper(headerLayout, 0);
        }
        // The bottom-layer helper is initialized whether or not a header layout was found.
        mBottomLayerHelper.init(this, 0);
        if (mRecyclerView != null) {
            mHomeRecItemDecoration = new HomeRecItemDecoration(getContext());
            // Only one decoration slot is managed. A decoration already at index 0 is swapped for
            // the new one, so repeated init does not stack spacing.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(mHomeRecItemDecoration);
            } else if (mRecyclerView.getItemDecorationAt(0) != null) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
                mRecyclerView.addItemDecoration(mHomeRecItemDecoration);
            }

            //上报滑动位置信息
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // This is the total content scrolled past the top, not the delta of this
                    // callback, so the checks below compare absolute positions.
                    final int offset = recyclerView.computeVerticalScrollOffset();
                    // Past 300 px of vertical scroll, a bubble exit event of type 0 is posted on
                    // every further scroll callback, not just once.
                    if (offset > 300) {
                        BubbleExitEvent bubbleExitEvent = new BubbleExitEvent();
                        bubbleExitEvent.setExitType(0);
                        EventBus.getDefault().post(bubbleExitEvent);
                    }

                    /**
                     * 页面上报：HomePageViewEnterTopPosition，HomePageViewLeaveTopPosition
                     */
                    if (isScrollInTop && offset > 5) {
                        isScrollInTop = false;
                        DataTrack.getInstance().customEvent(PageUtil.getPageName(), "HomePageViewLeaveTopPosition");
                    } else if (!isScrollInTop && offset <= 5) {
                        isScrollInTop = true;
                        DataTrack.getInstance().customEvent(PageUtil.getPageName(), "HomePageViewEnterTopPosition");
                    }
                }
            });

        }


    }

    /**
     * 接口说明：屏幕滚动是否在顶
     */
    @Override
    public boolean isScrollInTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Boolean) surgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        // Example: with the flag false, a level-2 height of 40 and a header offset of -3, top
        // becomes -3, which lies within ±5, so the method returns true.
        int top = Integer.MIN_VALUE;
        if (headerLayout != null && headerLayout.getLevelHeight(2) > 0) {
            top = headerLayout.getCurrentOffset();
        }
        // Either the scroll flag or a header offset within ±5 px counts as top. A top of
        // Integer.MIN_VALUE, used when the header has no level-2 height, never falls in that
        // range, so the flag alone decides.
        return isScrollInTop || top >= -5 && top <= 5;
    }

    @Override
    public void onBindAppBarWithRecyclerView(PartnerRecyclerView recyclerView) {
        // Links the list and the header to each other and snaps the header to the list's top;
        // without a header layout nothing is bound.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, recyclerView});
        } else if (headerLayout != null) {
            recyclerView.setPartner(headerLayout);
            headerLayout.setPartner(recyclerView);
            headerLayout.snapToPartnerTop();
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, savedInstanceState});
            return;
        }
        // The base onCreate runs before EventBus registration and span start, so subscriptions
        // begin only after base initialization.
        super.onCreate(savedInstanceState);
        // Guarded so that recreating the fragment does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // setAsRootView must be called before onCreate for the cache-render span to start.
        // Otherwise cacheRenderSpan stays null.
        if (isHomeRootView) {
            cacheRenderSpan = FalcoTraceHelper.INSTANCE.traceSubTabCacheRenderStart();
            if (cacheRenderSpan != null) {
                cacheRenderSpan.setTag("subFragmentName", getJavaClassName());
            }
        }
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (View) surgeon.surgeon$dispatch("8", new Object[]{this, inflater, container, bundle});
        }
        // The base class builds the view; this method only adds the APM tag.
        View parent = super.onCreateView(inflater, container, bundle);
        // Tags the root view for APM page timing only for the root tab.
        if (isHomeRootView && parent != null) {
            parent.setTag(ViewToken.APM_PAGE_ROOT_VIEW, true);
        }
        return parent;
    }

    /**
     * 声明周期管理
     */
    @CallSuper
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // The base teardown runs first, then the bottom-layer helper and renderer, then each
        // header component (tuples with a null component are skipped), and EventBus is
        // unregistered last.
        super.onDestroy();
        //底层卡片组件
        mBottomLayerHelper.onDestroy();
        if (mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            ((BottomLayerPageRenderer) mInstance.getRenderer()).onDestroy();
        }
        //顶层卡片组件
        if (mInstance.getRenderer() instanceof V10HomePageRender && ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
            for (HeaderComponentTuple tuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                if (tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().onDestroy();
                }
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every registered tab fragment receives this event from the default bus, so one post triggers
     * scrollBackPinTop in each live instance.
     */
    @Subscribe
    public void onEvent(ScrollBackPinTopEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
        } else {
            scrollBackPinTop();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Pausing reaches the bottom-layer renderer and the header components, but not the
        // bottom-layer helper or the EventBus registration.
        super.onPause();
        //底层卡片组件
        if (mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            ((BottomLayerPageRenderer) mInstance.getRenderer()).onPause();
        }
        //顶层卡片组件
        if (mInstance.getRenderer() instanceof V10HomePageRender && ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
            for (HeaderComponentTuple tuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                if (tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().onPause();
                }
            }
        }

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int type, int errCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, instance, Integer.valueOf(type), Integer.valueOf(errCode)});
            return;
        }
        // After the base handling, the parent's refresh state is reset only when the parent
        // implements IHomeFragment; a tab hosted elsewhere skips that step.
        super.onRefreshSuccess(instance, type, errCode);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof IHomeFragment) {
            ((IHomeFragment) parentFragment).resetRefresh();
        }
        if (mHomeRecItemDecoration != null) {
            mHomeRecItemDecoration.updateLineSpacing(instance.getLayoutProtocolDo());
        }
        if (mRecyclerView != null) {
            // Stick position is recalculated because a refresh can change the component list.
            stickPosition = getRecListPosition();
        }
    }

    @Override
    public void onRenderHeaderView(List<HeaderComponentTuple> tuples) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, tuples});
        } else {
            // The tuples are handed to the top-layer helper, which exists only when
            // initRecyclerView found a header layout.
            mTopLayerHelper.onRenderHeaderComponent(tuples);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int type, int errCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, instance, Integer.valueOf(type), Integer.valueOf(errCode)});
            return;
        }
        super.onRenderSuccess(instance, type, errCode);
        // The animation manager is rebuilt on every render, not only the first one, so stick
        // listeners always follow the latest component list.
        initAnimationManager();

        // Static flag: the launch event is logged once per process, for whichever tab renders
        // first, not once per fragment.
        if (isFirstRender) {
            IWorkbench workbench = ServiceLocator.getInstance().getService(IWorkbench.class);

            int headDefaultTab = 0;
            try {
                // A non-numeric workbench reply leaves the value at 0, which still logs the launch
                // event. A null workbench service would throw NullPointerException here, which is
                // not caught.
                headDefaultTab = Integer.parseInt(String.valueOf(workbench.requestData("readFirstScreen", null)));
            } catch (NumberFormatException ignored) {

            }

            if (headDefaultTab == 0) {
                // The launch page event is reported only when the workbench reports first-screen
                // tab 0.
                HashMap<String, String> exts = e.a("pageName", "homepage");
                // The spm-cnt value comes from the spm view values that SpmDataCenter holds for
                // the current page name.
                exts.put("spm", SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt"));
                UTLog.customEvent("launchPage", exts);
            }
            // Cleared whether or not the launch event was logged, so a nonzero first-screen tab
            // suppresses the event for the rest of the process.
            isFirstRender = false;
        }

        //重置刷新
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof IHomeFragment) {
            ((IHomeFragment) parentFragment).resetRefresh();
        }
        if (mHomeRecItemDecoration != null) {
            mHomeRecItemDecoration.updateLineSpacing(instance.getLayoutProtocolDo());
        }

        // Ends the cache-render span once, then clears it so later renders do not end it again.
        // Its error message is spanErrorMsg.
        FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
        helper.traceSpanEnd(cacheRenderSpan, spanErrorMsg, TAG);
        cacheRenderSpan = null;
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Resuming reaches the header components only; the bottom-layer renderer gets pause and
        // destroy calls but no resume from this fragment.
        super.onResume();
        //顶层卡片组件
        if (mInstance.getRenderer() instanceof V10HomePageRender && ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
            for (HeaderComponentTuple tuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                if (tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().onResume();
                }
            }
        }

        // The refresh toast is shown only on resume, not on a visibility change.
        tryRefreshIdentity(isVisibleToUser, true);
    }

    @Override
    public void onScrolled(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, Integer.valueOf(state)});
        } else if (state == 0) {
            // State 0 sets this tab's bar to REFRESH and state 1 sets it to BACK_TO_TOP; any other
            // value leaves the bar state unchanged.
            V10BarStateManager.getInstance().setState(getPosition(), V10BarStateManager.V10BarState.REFRESH);
        } else if (state == 1) {
            V10BarStateManager.getInstance().setState(getPosition(), V10BarStateManager.V10BarState.BACK_TO_TOP);
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, instance, view});
            return;
        }
        // The base setup runs first, so the renderer is available when the bottom-layer helper and
        // the header components are attached.
        super.onViewCreated(instance, view);
        //底层卡片组件
        if (mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            mBottomLayerHelper.onViewCreated((BottomLayerPageRenderer) mInstance.getRenderer());
        }
        //顶层卡片组件
        if (mInstance.getRenderer() instanceof V10HomePageRender && ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
            for (HeaderComponentTuple tuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                if (tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().onCreate();
                }
            }
        }
        // Computed after header components are created, since it depends on the rendered component
        // list.
        stickPosition = getRecListPosition();
    }

    @Override
    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        // Only a PartnerRecyclerView gets the back-to-top realignment; the base reload runs in
        // either case.
        if (mRecyclerView instanceof PartnerRecyclerView) {
            /*
             * 回到顶部后，将第一个可见的子View对齐到顶部
             */
            ((PartnerRecyclerView) mRecyclerView).backToTop();
            // Header offset tracking is paused while the list is realigned, so the scrollBy does
            // not move the header.
            headerLayout.setEnableOffset(false);
            if (mRecyclerView.getLayoutManager() != null) {
                // Aligns the first view found, by layout position, to the top edge by scrolling by
                // its top.
                for (int i = 0; i < mRecyclerView.getLayoutManager().getChildCount(); i++) {
                    // findViewByPosition takes an adapter position, so the loop tries positions 0
                    // up to the child count and stops at the first one that is laid out.
                    View moveView = mRecyclerView.getLayoutManager().findViewByPosition(i);
                    if (moveView != null) {
                        mRecyclerView.scrollBy(0, moveView.getTop());
                        break;
                    }
                }
            }
            headerLayout.setEnableOffset(true);
        }
        super.reload();
    }

    @Override
    public void reloadData() {
        // Re-renders from the layout protocol the instance already holds; it does nothing when
        // there is no instance or renderer.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this});
        } else if (mInstance != null && mInstance.getRenderer() != null) {
            mInstance.getRenderer().reRender(mInstance.getLayoutProtocolDo());
        }
    }

    public void scrollBackPinTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        // Two cases: while the header has moved less than its level-0 height, the list
        // smooth-scrolls just past that height; otherwise, when the list is deeper than threshold
        // + 1, it jumps to position 1 and aligns after a delay. Example: header offset -150,
        // threshold 120 and list offset 100 match neither case, so nothing moves.
        final int offset = mRecyclerView.computeVerticalScrollOffset();
        final int offsetInt = headerLayout.getCurrentOffset();
        final int threshold = headerLayout.getLevelHeight(0);
        if (Math.abs(offsetInt) < threshold) {
            // Scrolls far enough to carry the content just past the level-0 header height.
            // Example: threshold 120 and list offset 40 give 120 + 1 - 40 = 81 px upward.
            int scrollUpOffset = threshold + 1 - Math.abs(offset);
            mRecyclerView.smoothScrollBy(0, scrollUpOffset);
        } else if (offset > threshold + 1) {
            // Jumping to position 1 without animation avoids smooth-scrolling through a long list;
            // the fine alignment is done in the delayed runnable.
            mRecyclerView.scrollToPosition(1);
            headerLayout.setEnableOffset(false);
            // The 50 ms delay lets the jump to position 1 lay out before child positions are read.
            // Reading them earlier would see the old layout.
            mRecyclerView.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The level-2 header height is where the first real item's top should end up
                    // after the alignment.
                    int tempTopHeight = headerLayout.getLevelHeight(2);
                    int moveDistance = 0;
                    if (mRecyclerView.getLayoutManager() != null) {
                        for (int i = 0; i < mRecyclerView.getLayoutManager().getChildCount(); i++) {
                            View moveView = mRecyclerView.getLayoutManager().findViewByPosition(i);
                            // Skips the blank spacer header, so the alignment is measured against
                            // the first real content view.
                            if (moveView != null && moveView.findViewById(com.alibaba.wireless.R.id.blank_header_view) == null) {
                                moveDistance = moveView.getTop();
                                break;
                            }
                        }
                    }
                    // A negative top means the item is partly scrolled off. Clamping to 0 keeps
                    // the alignment from overshooting past the pinned header.
                    moveDistance = moveDistance > 0 ? moveDistance : 0;
                    // Negative distance scrolls back up so the first real item's top ends at the
                    // level-2 header height. Example: tempTopHeight 90 and moveDistance 30 give
                    // -60, a 60 px upward scroll.
                    final int alignDistance = -(tempTopHeight - moveDistance);
                    mRecyclerView.smoothScrollBy(0, alignDistance);
                    headerLayout.setEnableOffset(true);
                }
            }, 50L);
        }
    }

    @Override
    public void scrollBackTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        // Header offset tracking is paused during the jump and turned back on inside the delayed
        // runnable.
        if (mRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) mRecyclerView).backToTop();
            headerLayout.setEnableOffset(false);
            mRecyclerView.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        View moveView = mRecyclerView.getLayoutManager().findViewByPosition(0);
                        mRecyclerView.scrollBy(0, moveView.getTop());
                        headerLayout.setEnableOffset(true);
                    }
                }
            }, 50L);
        }
    }

    public void scrollBackTopForStatusBar() {
        ISurgeon surgeon = $surgeonFlag;
        // Here the check is inverted compared with the other methods, but the outcome is the same:
        // the dispatch runs only when supported.
        if (!InstrumentAPI.support(surgeon, "22")) {
            // Does nothing when already at top. Otherwise it scrolls to the pinned position and
            // logs the status bar tap.
            if (!isScrollInTop()) {
                scrollBackPinTop();
                HashMap<String, String> properties = new HashMap<>();
                // The spm-cnt value is built by joining fixed parts into one string.
                properties.put("spm-cnt", "a262eq." + 12498934 + ".StatusBar.BackToTop");
                DataTrack.getInstance().viewClick("", "home_b_page_StatusBar_BackToTop", properties);
            }
        } else {
            surgeon.surgeon$dispatch("22", new Object[]{this});
        }
    }

    @Override
    public void scrollToStick() {
        // Decision order: a visible header uses the pin-top scroll; otherwise the list moves only
        // when its first visible item is above stickPosition. Example: stickPosition 5 with first
        // visible item 2 scrolls position 5 to offset 0.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
        } else if (headerLayout != null && headerLayout.getHeight() > 0) {
            scrollBackPinTop();
        } else if (mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager && ((NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0] >= stickPosition) {
        } else if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() < stickPosition) {
            // A stickPosition of 0 or -1 (not found) skips scrolling.
            if (mRecyclerView != null && stickPosition > 0) {
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, 0);
                } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, 0);
                }
            }
        }
    }

    /**
     * 设置为根view
     */
    public void setAsRootView() {
        // The flag can only be set, never cleared, and it is read by onCreate and onCreateView, so
        // it must be set before those run.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            isHomeRootView = true;
        }
    }

    /**
     * Stored only; it is added to a manager the next time initAnimationManager runs, where it is
     * registered ahead of this fragment.
     */
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener mOnStickScrollListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, mOnStickScrollListener});
        } else {
            this.mOnStickScrollListener = mOnStickScrollListener;
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible triggers the pending refresh and the bottom-layer visibility
        // callback; becoming hidden goes straight to the base method.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        // Only becoming visible triggers the pending refresh, which runs without a toast, and the
        // bottom-layer visibility callback. The super call comes after.
        if (isVisibleToUser) {
            tryRefreshIdentity(true, false);
            //底层卡片组件
            mBottomLayerHelper.onViewVisible(isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, event});
        } else {
            // Only marks the page; the refresh runs on the next visibility or resume.
            shouldRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GuessRenderEvent event) {
        // Acts only when the root view exists and the APM monitor reports the page as interactive;
        // otherwise the event is dropped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, event});
        } else if (mRootView != null && HomeApmMonitor.getInstance().isInteractive()) {
            // Posting to the root view queues the span work on the view's message queue, so it
            // runs after the current main-thread work instead of inside the event delivery.
            mRootView.post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    FalcoTraceHelper helper = FalcoTraceHelper.INSTANCE;
                    // Tags the second-render span with newRecommend = "false" before ending it
                    // with an empty message.
                    helper.addTag(helper.getHomeSecondRenderSpan(), "newRecommend", "false");
                    helper.traceHomeSecondRenderEnd("", TAG);
                }
            });
        }
    }

    @Override
    public void pullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public void setChildBgImage(@Nullable String imageUrl, boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, imageUrl, Boolean.valueOf(enable)});
        }
    }

    @Override
    public void setSubPageTabbarThemeBean(SubPageTabbarThemeBean bean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, bean});
        }
    }
}
