/*
 * Abstract base for a home tab page that renders through a V10HomePageSDKInstance. It links the
 * tab's RecyclerView to a collapsing HomeHeaderLayout, passes lifecycle calls on to the renderer
 * and header components, tracks whether the list sits at its top, and offers several ways to
 * scroll back. createCtInstance must run before initRecyclerView, which casts the renderer to
 * V10HomePageRender and sets up the helpers, the item decoration and a scroll listener.
 * onViewCreated and onRefreshSuccess recompute stickPosition, and every onRenderSuccess rebuilds
 * the animation manager. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy; a RefreshPageEvent leaves a pending refresh that is used up on resume or when the tab
 * becomes visible.
 */
package com.alibaba.wireless.home.v11.business.cybertorn;

import android.content.res.Configuration;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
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
import com.alibaba.wireless.guess.component.GuessComponentEvent;
import com.alibaba.wireless.home.event.RefreshPageEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.impl.NewBRefreshHeaderInterface;
import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean;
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
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService;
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
import app.home.stick.StickScrollListener;
import logging.AppLogger;
import service.ServiceLocator;

public abstract class V11HomeTabBaseFragment extends V11HomeBaseFragment implements ITopLayer, RecListInterface, IScrollInTop, IHomeTempBridge, NewBRefreshHeaderInterface {
    private static final String TAG = "V11HomeTabBaseFragment";
    /**
     * Static, so every instance of every subclass in the process shares it: the launchPage event
     * goes out on the first onRenderSuccess of any tab, and nothing shown sets the flag back to
     * true.
     */
    private static boolean isFirstRender = true;
    //底部层
    private BottomLayerHelper mBottomLayerHelper = new BottomLayerHelper();
    //顶部层
    private TopLayerHelper mTopLayerHelper;

    protected HomeHeaderLayout headerLayout;
    private V10AnimationManager mAnimationManager;
    private HomeRecItemDecoration mHomeRecItemDecoration;

    /**
     * Adapter position of the first PagingListComponent, counting adapter header views, or -1 when
     * there is none; scrollToStick aligns to it only when it is above 0.
     */
    protected int stickPosition;

    /**
     * Set by RefreshPageEvent and cleared by tryRefreshIdentity, so one event produces at most one
     * pullToRefresh.
     */
    private boolean shouldRefresh = false;
    /**
     * True while the list's vertical scroll offset is at most 5 px; the scroll listener flips it
     * and logs each change once.
     */
    private boolean isScrollInTop = true;
    /**
     * Only setAsRootView sets it, and onCreate and onCreateView read it, so it must be set before
     * the fragment is created to have any effect.
     */
    private boolean isHomeRootView = false;

    /**
     * Opened in onCreate for the root tab, then ended and set back to null in onRenderSuccess.
     */
    protected FalcoBusinessSpan cacheRenderSpan = null;
    /**
     * Passed as the error message when cacheRenderSpan is ended; empty unless a subclass changes
     * it.
     */
    protected String spanErrorMsg = "";

    @Override
    public void reloadData() {
        // Renders the protocol the instance already holds again, without fetching new data.
        if (mInstance != null && mInstance.getRenderer() != null) {
            mInstance.getRenderer().reRender(mInstance.getLayoutProtocolDo());
        }
    }

    public abstract int getPosition();

    /**
     * Counts the wrapper's header views, then adds the index of the first PagingListComponent in
     * the renderer's components. Example: 2 header views and the paging list at component index 3
     * give 5. It returns -1 when the renderer is not a ListPageRenderer or has no paging
     * component, and the header count is then dropped.
     */
    private int getRecListPosition() {

        int index = 0;

        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            TRecyclerView.HeaderViewAdapter adapterWrapper = (TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter();
            index = adapterWrapper.getHeadersCount();
        }

        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            ListPageRenderer renderer = (ListPageRenderer) mInstance.getRenderer();
            List<RocUIComponent> childComponents = renderer.getAllComponents();

            for (int i = 0; i < childComponents.size(); i++) {
                RocUIComponent component = childComponents.get(i);
                if (component instanceof PagingListComponent) {
                    index += i;
                    return index;
                }
            }
        }

        return -1;
    }

    @Nullable
    private IStickyScrollerService getStickyScrollerService() {
        // Returns null when no service center is set, so callers must check the result.
        if (mServiceCenter != null) {
            return mServiceCenter.findSubService(IStickyScrollerService.class);
        } else {
            return null;

        }

    }


    private void initAnimationManager() {
        // Removes the old manager's listener first, so scroll events never reach two managers
        // after a re-render.
        if (mAnimationManager != null) {
            mRecyclerView.removeOnScrollListener(mAnimationManager.getScrollListener());
        }
        mAnimationManager = new V10AnimationManager();

        if (getStickyScrollerService() != null) {
            // The sticky scroller service, when present, is registered before the
            // StickScrollListener keyed by this tab's position.
            mAnimationManager.addOnStickScrollListener(getStickyScrollerService());
        }
        mAnimationManager.addOnStickScrollListener(new StickScrollListener(this.getPosition()));

        mRecyclerView.addOnScrollListener(mAnimationManager.getScrollListener());

        mAnimationManager.setStickPosition(this);
    }

    @Override
    public void createCtInstance() {
        HashMap<String, String> pageArgs = new HashMap<>();
        // The repository gets the page url, an empty argument map and this tab's position, so each
        // subclass's getPosition picks its layout protocol.
        mInstance = new V10HomePageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory(url, pageArgs, getPosition()));
        mInstance.setRootFragment(this);
        // Render callbacks such as onViewCreated, onRenderSuccess and onRenderHeaderView come back
        // to this fragment through this registration.
        mInstance.registerRenderListener(this);
    }

    @Override
    public void foldDeviceOnScreenChange(int newScreenState, @NonNull Configuration newConfig) {
        // 折叠屏状态变化后刷新头部视图
        Handler_.getHandler().post(() -> {
            // The renderer is checked inside the posted runnable, so the check sees the instance
            // as it is when the message runs, after the configuration change.
            if (mInstance != null && mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
                ((BottomLayerPageRenderer) mInstance.getRenderer()).refreshHeaderViews();
            }
        });
    }

    /**
     * 提供处理折叠屏的逻辑代码。
     */
    public final void foldDeviceFetch() {
        // Fetches only when the device check passes, the lifecycle state is exactly STARTED (not
        // RESUMED) and the tab is not visible to the user; isDataInitiated is then set to record
        // the fetch.
        if (TBDeviceUtils.e(getContext()) && getLifecycle().getCurrentState() == Lifecycle.State.STARTED && !isVisibleToUser) {
            fetchData();
            isDataInitiated = true;
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Casts the renderer without a type check, so a renderer that is not a V10HomePageRender
        // throws ClassCastException here.
        headerLayout = ((V10HomePageRender) this.mInstance.getRenderer()).getHeaderLayout();
        if (headerLayout != null) {
            mTopLayerHelper = new TopLayerHelper(headerLayout, 0);
        }
        // The bottom helper is always set up, whether or not a header layout exists.
        mBottomLayerHelper.init(this, 0);

        if (mRecyclerView != null) {
            mHomeRecItemDecoration = new HomeRecItemDecoration(getContext());

            // With no decoration, the new one is added; otherwise the one at index 0 is swapped
            // out, so calling this again replaces the decoration instead of stacking a second one.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(mHomeRecItemDecoration);
            } else if (mRecyclerView.getItemDecorationAt(0) != null) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
                mRecyclerView.addItemDecoration(mHomeRecItemDecoration);
            }

            // setOnScrollListener replaces only the single listener set this way; listeners added
            // with addOnScrollListener, such as the animation manager's, stay attached.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    //下拉冒泡消失
                    int distance = recyclerView.computeVerticalScrollOffset();
                    // Fires on every scroll callback while the offset is above 300 px, so
                    // BubbleExitEvent with exit type 0 can be posted many times during one drag.
                    if(distance>300){
                        BubbleExitEvent bubbleExitEvent = new BubbleExitEvent();
                        bubbleExitEvent.setExitType(0);
                        EventBus.getDefault().post(bubbleExitEvent);
                    }

                    //埋点记录是否触顶
                    if (isScrollInTop && recyclerView.computeVerticalScrollOffset() > 5) {
                        isScrollInTop = false;
                        DataTrack.getInstance().customEvent(PageUtil.getPageName(), "HomePageViewLeaveTopPosition");
                    } else if (!isScrollInTop && recyclerView.computeVerticalScrollOffset() <= 5) {
                        isScrollInTop = true;
                        DataTrack.getInstance().customEvent(PageUtil.getPageName(), "HomePageViewEnterTopPosition");
                    }
                }
            });
        }
    }


    @Override
    public boolean isScrollInTop() {
        // MIN_VALUE falls outside the ±5 window, so without a positive level-2 header height only
        // isScrollInTop decides. Example: a header offset of -3 makes the result true even when
        // the list itself has scrolled.
        int headerOffset = Integer.MIN_VALUE;
        if (headerLayout != null && headerLayout.getLevelHeight(2) > 0) {
            headerOffset = headerLayout.getCurrentOffset();
        }
        return isScrollInTop || (headerOffset >= -5 && headerOffset <= 5);
    }

    @Override
    public void onBindAppBarWithRecyclerView(PartnerRecyclerView recyclerView) {
        if (headerLayout != null) {
            // Links the list and the header in both directions, then snaps the header to the
            // list's top.
            recyclerView.setPartner(headerLayout);
            headerLayout.setPartner(recyclerView);
            headerLayout.snapToPartnerTop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that a repeated onCreate does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(isHomeRootView){
            cacheRenderSpan = FalcoTraceHelper.INSTANCE.traceSubTabCacheRenderStart();
            if(cacheRenderSpan != null){
                cacheRenderSpan.setTag("subFragmentName", getJavaClassName());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);

        //为 mini 打的锚点
        if(isHomeRootView && mRootView != null) {
            // Only the root tab's view gets this APM root tag.
            mRootView.setTag(ViewToken.APM_PAGE_ROOT_VIEW, true);
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown runs in this order: bottom helper, bottom-layer renderer, each header
        // component, then EventBus unregistration.
        mBottomLayerHelper.onDestroy();
        if (mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            BottomLayerPageRenderer renderer = (BottomLayerPageRenderer) mInstance.getRenderer();
            renderer.onDestroy();
        }
        if (mInstance.getRenderer() instanceof V10HomePageRender) {
            if (((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
                for (HeaderComponentTuple headerComponentTuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                    if (headerComponentTuple.getRocUIComponent() != null) {
                        headerComponentTuple.getRocUIComponent().onDestroy();
                    }
                }
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(ScrollBackPinTopEvent event){
        // Unlike the other handlers, this one names no thread mode.
        scrollBackPinTop();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            BottomLayerPageRenderer renderer = (BottomLayerPageRenderer) mInstance.getRenderer();
            renderer.onPause();
        }

        if (mInstance.getRenderer() instanceof V10HomePageRender) {
            if (((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
                for (HeaderComponentTuple headerComponentTuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                    if (headerComponentTuple.getRocUIComponent() != null) {
                        headerComponentTuple.getRocUIComponent().onPause();
                    }
                }
            }
        }

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int perCode, int errorCode) {
        super.onRefreshSuccess(ctsdkInstance, perCode, errorCode);

        Fragment fragment = getParentFragment();
        if (fragment instanceof IHomeFragment) {
            ((IHomeFragment) fragment).resetRefresh();
        }

        if (mHomeRecItemDecoration != null) {
            // Line spacing is reread from the refreshed layout protocol.
            mHomeRecItemDecoration.updateLineSpacing(ctsdkInstance.getLayoutProtocolDo());
        }

        if (mRecyclerView != null) {
            // A refresh can change the component list, so the paging list's position is worked out
            // again.
            stickPosition = getRecListPosition();
        }
    }

    @Override
    public void onRenderHeaderView(List<HeaderComponentTuple> tuples) {
        mTopLayerHelper.onRenderHeaderComponent(tuples);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int perCode, int errorCode) {
        super.onRenderSuccess(ctsdkInstance, perCode, errorCode);

        // Runs on every render success, so each render creates a new animation manager and
        // replaces the previous one's scroll listener.
        initAnimationManager();

        //首次渲染发送 launchPage 埋点
        if(isFirstRender) {
            // A null switch value becomes the string "null", fails to parse and is caught, so
            // result stays 0 and the event is still sent; only a value that parses to something
            // other than 0 suppresses it.
            IWorkbench workbench = ServiceLocator.getInstance().getService(IWorkbench.class);
            //readFirstScreen 为 0 时才发送埋点
            int result = 0;
            try {
                Object switchObj = workbench.requestData("readFirstScreen", null);
                result = Integer.parseInt(String.valueOf(switchObj));
            } catch (NumberFormatException e) {
                result = 0;
            }
            if (result == 0) {
                HashMap args = e.a("pageName", "homepage");
                // Adds the current page's spm-cnt value to the event arguments.
                args.put("spm", SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt"));
                UTLog.customEvent("launchPage", args);
            }

            // Cleared whether or not the event was sent, so the switch is read at most once per
            // process.
            isFirstRender = false;
        }

        Fragment fragment = getParentFragment();
        if (fragment instanceof IHomeFragment) {
            ((IHomeFragment) fragment).resetRefresh();
        }

        if (mHomeRecItemDecoration != null) {
            mHomeRecItemDecoration.updateLineSpacing(ctsdkInstance.getLayoutProtocolDo());
        }

        //mini APM 入口
        FalcoTraceHelper.INSTANCE.traceSpanEnd(cacheRenderSpan, spanErrorMsg, TAG);
        cacheRenderSpan = null;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes each header component that has a RocUIComponent.
        if (mInstance.getRenderer() instanceof V10HomePageRender) {
            if (((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
                for (HeaderComponentTuple headerComponentTuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                    if (headerComponentTuple.getRocUIComponent() != null) {
                        headerComponentTuple.getRocUIComponent().onResume();
                    }
                }
            }
        }
        //触发推荐刷新
        tryRefreshIdentity(isVisibleToUser, true);


    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View mRootView) {
        super.onViewCreated(ctsdkInstance, mRootView);

        if (mInstance.getRenderer() instanceof BottomLayerPageRenderer) {
            BottomLayerPageRenderer renderer = (BottomLayerPageRenderer) mInstance.getRenderer();
            // The bottom helper is bound to the renderer only when it is a
            // BottomLayerPageRenderer.
            mBottomLayerHelper.onViewCreated(renderer);
        }

        if (mInstance.getRenderer() instanceof V10HomePageRender) {
            if (((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples() != null) {
                for (HeaderComponentTuple headerComponentTuple : ((V10HomePageRender) mInstance.getRenderer()).getHeaderComponentTuples()) {
                    if (headerComponentTuple.getRocUIComponent() != null) {
                        headerComponentTuple.getRocUIComponent().onCreate();
                    }
                }
            }
        }

        // Computed once the views exist, so the header count and component list are available.
        stickPosition = getRecListPosition();

    }

    @Override
    public void setSubPageTabbarThemeBean(SubPageTabbarThemeBean subPageTabbarThemeBean) {

    }

    @Override
    public void setChildBgImage(@Nullable String childBgImage, boolean useTabColor) {

    }

    @Override
    public void reload() {
        // Only a PartnerRecyclerView is realigned: backToTop, then header offset is turned off
        // while the first laid-out child is scrolled by its top, so the header does not move
        // during the correction.
        if (this.mRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) this.mRecyclerView).backToTop();
            if (headerLayout != null) headerLayout.setEnableOffset(false);
            if (mRecyclerView.getLayoutManager() != null) {
                // findViewByPosition takes adapter positions, so the loop tries positions 0 to
                // childCount - 1 and stops at the first one that is laid out.
                for (int i = 0; i < mRecyclerView.getLayoutManager().getChildCount(); i++) {
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(i);
                    if (view != null) {
                        mRecyclerView.scrollBy(0, view.getTop());
                        break;
                    }
                }
            }
            if (headerLayout != null) headerLayout.setEnableOffset(true);
        }
        // The base reload always runs, after any realignment.
        super.reload();
    }

    @Override
    public void clearHeaderView() {
        if (mTopLayerHelper != null) mTopLayerHelper.clearHeaderView();
    }


    @Override
    public void scrollBackTop() {
        if (this.mRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) this.mRecyclerView).backToTop();
            // headerLayout is used here without a null check, so this path expects a header
            // layout.
            headerLayout.setEnableOffset(false);
            // The 50 ms delay lets backToTop settle before the first item's top is read; offset is
            // re-enabled afterwards whether or not position 0 is laid out then.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        View view = mRecyclerView.getLayoutManager().findViewByPosition(0);
                        mRecyclerView.scrollBy(0, view.getTop());
                    }
                    headerLayout.setEnableOffset(true);
                }
            }, 50);
        }
    }

    /**
     * 将列表滚回到头部吸顶的位置
     */
    public void scrollBackPinTop() {
        RecyclerView contentView = this.mRecyclerView;
        int contentOff = contentView.computeVerticalScrollOffset();
        int headerOff = headerLayout.getCurrentOffset();
        int topHeight = headerLayout.getLevelHeight(0);
        //判断上滑头部是否有露出
        boolean isTobBarInvisible = Math.abs(headerOff) < topHeight;
        if(isTobBarInvisible){
            // Example: topHeight 120 and contentOff 30 give dy = 121 - 30 = 91, so the list
            // smooth-scrolls to one pixel past the top bar.
            int dy = topHeight + 1 - Math.abs(contentOff);
            this.mRecyclerView.smoothScrollBy(0, dy);
        }else {
            int diff = topHeight + 1;
            // With the top bar fully collapsed, the list is moved only when it has scrolled past
            // topHeight + 1; otherwise nothing happens.
            if (contentOff > diff) {
                // Jumps straight to position 1, then after 50 ms corrects by the level-2 header
                // height with header offset turned off.
                this.mRecyclerView.scrollToPosition(1);
                headerLayout.setEnableOffset(false);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int offset = headerLayout.getLevelHeight(2);
                        int p = 0;
                        if (mRecyclerView.getLayoutManager() != null) {
                            for (int i = 0; i < mRecyclerView.getLayoutManager().getChildCount(); i++) {
                                View view = mRecyclerView.getLayoutManager().findViewByPosition(i);
                                // Skips any child that contains the blank header view and takes
                                // the top of the first real item.
                                if (view != null && view.findViewById(R.id.blank_header_view) == null) {
                                    p = view.getTop();
                                    break;
                                }
                            }
                        }

                        // Example: level-2 height 200 and first item top 50 give dy = -150, a
                        // scroll of 150 px back up; a negative top counts as 0.
                        int dy = -(offset - Math.max(p,0));
                        mRecyclerView.smoothScrollBy(0, dy);
                        headerLayout.setEnableOffset(true);
                    }
                },50);

            }

        }

    }

    /**
     * 类似 scrollBackPinTop，但是处理原先没滚动到头部的情况，并加了埋点
     */
    public void scrollBackTopForStatusBar() {
        // Does nothing, and logs no click, when isScrollInTop already reports the top.
        if(!isScrollInTop()) {
            //没滚动到头部则滚动到头部
            scrollBackPinTop();
            //统计埋点
            HashMap<String, String> utArgs = new HashMap<>();
            utArgs.put("spm-cnt", "a262eq.12498934.StatusBar.BackToTop");
            DataTrack.getInstance().viewClick("", "home_b_page_StatusBar_BackToTop", utArgs);
        }
    }

    @Override
    public void scrollToStick() {

        // A header with positive height uses the pin-top path; without one, the list is aligned to
        // stickPosition.
        if (this.headerLayout != null && this.headerLayout.getHeight() > 0) {
            /**
             * 如果有legacy新头,回滚到正确位置
             */
            scrollBackPinTop();
        } else {
            //legacy新头如果已经到stick之下则需要忽略
            if (mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
                // Only the first span's first visible position is compared with stickPosition.
                int[] staggerPositions = ((NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                if (staggerPositions[0] >= stickPosition) {
                    return;
                }
            } else if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position >= stickPosition) {
                    return;
                }
            }

            /**
             * align stickposition
             */

            if (mRecyclerView != null && stickPosition > 0) {
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, 0);
                } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, 0);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshPageEvent event) {
        // Only marks a refresh as pending; tryRefreshIdentity performs it on resume or when the
        // tab becomes visible.
        shouldRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GuessComponentEvent event){
        // Acts only when the root view exists and the home APM monitor reports the page as
        // interactive; the span work is posted to the root view's message queue.
        if(mRootView != null && HomeApmMonitor.getInstance().isInteractive()) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    FalcoTraceHelper falcoTraceHelper = FalcoTraceHelper.INSTANCE;
                    falcoTraceHelper.addTag(falcoTraceHelper.getHomeSecondRenderSpan(), "newRecommend", "false");
                    falcoTraceHelper.traceHomeSecondRenderEnd("",TAG);
                }
            });
        }
    }

    public void setAsRootView(){
        // Must be called before onCreate, since onCreate and onCreateView read the flag.
        isHomeRootView = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the visible case refreshes and notifies the bottom helper; becoming hidden passes
        // straight to the base class.
        if (isVisibleToUser) {
            tryRefreshIdentity(true, false);
            mBottomLayerHelper.onViewVisible(isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 尝试一次推荐接口请求（当业务需要刷新时)
     */
    private void tryRefreshIdentity(boolean newVisibleStatus, boolean requestDelay) {
        if (shouldRefresh && newVisibleStatus) {
            // The flag is cleared before pullToRefresh runs, so a second call triggers no second
            // refresh.
            shouldRefresh = false;
            pullToRefresh();
            if (requestDelay) {
                // The toast appears only on the onResume path, where requestDelay is true.
                ToastUtils.showToastSafe(3, "已为您生成新的采购推荐", false);
            }
        }
    }

    @NonNull
    @Override
    public String getSubPageName() {
        // Example: a page name of "home" gives "Page_home".
        return "Page_" + getPageName();
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // Always returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public String getPageSpm() {
        String spm = super.getPageSpm();
        // A null or empty spm from the base class is replaced by the fixed default and logged.
        if(TextUtils.isEmpty(spm)){
            AppLogger.log(TAG,"[getPageSpm] spm is null,use default");
            spm = "a262eq.12498934.0.0";
        }
        return spm;
    }

    /**
     * get fragment java class name for Mini tracing
     */
    public abstract String getJavaClassName();

    @Override
    public void pullToRefresh(){}

    //hook refresh interface
    @Nullable
    @Override
    public V10RefreshView2BV2 getNewBRefreshHeader(){
        // Stays null unless the renderer is a V10HomePageRender.
        V10RefreshView2BV2 refreshView2BV2 = null;
        if (mInstance.getRenderer() instanceof V10HomePageRender) {
            refreshView2BV2 = ((V10HomePageRender) mInstance.getRenderer()).getRefreshViewV2();
        }
        return refreshView2BV2;
    }
}
