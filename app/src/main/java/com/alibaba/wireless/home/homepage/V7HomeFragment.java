/*
 * Builds the marketplace home page as a Cybertron list fragment: it creates a HomePageSDKInstance
 * and component factory, and receives that instance's render and refresh callbacks. After the view
 * exists, it takes the recycler view and gives the first navigator component a location callback,
 * which builds or resets a NavigatorBarAnimationManager. It also attaches a V10AnimationManager
 * whose stick-state callbacks reach both an outside listener and the recommend tab component.
 * stickPosition and mTabComponent are read again after every refresh, and the default EventBus
 * handlers rely on them. The @Subscribe handlers are live from onCreate until onDestroy, and every
 * reload path ends in pullToRefresh, which also clears MemCache.
 */
package com.alibaba.wireless.home.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.guess.tab.RecTabComponentV2;
import com.alibaba.wireless.home.HomeInfo;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.anim.HeaderStickAnimation;
import com.alibaba.wireless.home.component.navigator.BaseNavigatorComponent;
import com.alibaba.wireless.home.component.navigator.NavigatorComponent;
import com.alibaba.wireless.home.component.promotionbubble.PromotionBubbleComponent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.event.NavigatorDataEvent;
import com.alibaba.wireless.home.event.PromotionEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.homepage.store.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.homepage.store.HomePageComponentFactory;
import com.alibaba.wireless.home.homepage.store.HomePageSDKInstance;
import com.alibaba.wireless.home.secendfloor.SecondScrollEvent;
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.widget.title.BaseHomeNavigatorView;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V7HomeFragment extends CyberDataTrackFragment implements IHomeFragment {
    /**
     * List position of the sticky recommend tab, read from HeaderStickAnimation after view
     * creation and after each refresh; the scroll-to-recommend handler acts only when it is above
     * 0.
     */
    protected int stickPosition;
    private V10AnimationManager mAnimationManager;
    private ZenlarexEventManager mZenlarexEventManager;
    private NestedRecyclerView mRecyclerView;


    private NavigatorBarAnimationManager mNavigatorBarAnimationManager;
    /**
     * Read only once, in initAnimationManager during onViewCreated, so it must be set before the
     * view is created; a listener set later is never handed to the animation manager.
     */
    private AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    private RecTabComponentV2 mTabComponent;

    /**
     * Last stick state seen by the tab listener, so the GuessTabStick tracking event fires once
     * per switch into the stuck state rather than on every scroll callback.
     */
    private boolean isStick;

    private static final String TAG = "V7HomeFragment";
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        // Runs once when the class loads, so HomeManager is set up before any instance exists.
        HomeManager.init();
    }

    private static String url = "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=test_v8_home_page";


    /**
     * Uses the caller's bundle as the fragment arguments; the no-argument overload below uses
     * HomeInfo.getHomeArgs() instead.
     */
    public static V7HomeFragment newInstance(Bundle bundle) {
        V7HomeFragment v7HomeFragment = new V7HomeFragment();
        v7HomeFragment.setArguments(bundle);
        return v7HomeFragment;
    }

    public static V7HomeFragment newInstance() {
        Bundle homeArgs = HomeInfo.getHomeArgs();
        V7HomeFragment v7HomeFragment = new V7HomeFragment();
        v7HomeFragment.setArguments(homeArgs);
        return v7HomeFragment;
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        this.mOnStickScrollListener = onStickScrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands the inherited page bus to the EventCenterManager singleton; the ZenlaRex listener
        // posts its RefreshPageEvent through that same singleton.
        EventCenterManager.getInstance().initEventBus(mBus);

        // Registers the @Subscribe onEvent handlers on the default EventBus; onDestroy unregisters
        // them, so they stay live through pause and hidden states.
        EventBus.getDefault().register(this);
        HomeFragmentMonitor.registerLoadTime();
    }

    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        // Clears the MemCache singleton on every refresh, including reloads started by login
        // events.
        MemCache.getInstance().clean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Creates the ZenlaRex listener on the first pause only. The null check inside makes later
        // pauses do nothing, so at most one listener is added per fragment.
        initZenlarexEventManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mInstance is null until createCtInstance runs, and hidden fragments skip the component
        // refresh.
        if (isVisible() && mInstance != null) {
            mInstance.refreshComponents();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getListFooterLayoutId() {
        return super.getListFooterLayoutId();
    }

    /**
     * 设置是否在分流中的状态
     */
    public void setIsInBucket(boolean isInBucket) {
        this.isInBucket = isInBucket;
    }

    private boolean isInBucket = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // 在分流中时，通知二楼列表是否已滑动到顶部
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.d("VerticalDebug","ScrollListener dY:" + dy);
                // Outside the bucket the listener only logs; no SecondScrollEvent is posted.
                if (!isInBucket) {
                    return;
                }
                // Assumes a LinearLayoutManager. Position 0 means the first item is fully shown,
                // so the list is at its top; after a scroll that cuts item 0 off, the result is 1
                // or more and false is posted. An event is posted on every scroll callback, not
                // only when the state changes.
                int firstCompletelyVisibleItemPosition =
                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .findFirstCompletelyVisibleItemPosition();

                Log.i(TAG, "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition);
                if (firstCompletelyVisibleItemPosition == 0) {
                    EventBus.getDefault().post(new SecondScrollEvent(true));
                    Log.d(TAG, "滑动到顶部");
                } else {
                    EventBus.getDefault().post(new SecondScrollEvent(false));
                    Log.d(TAG, "未滑动到顶部");
                }
            }
        });

        DragToRefreshFeature dragFeature = getRecyclerView()
                .findFeature(DragToRefreshFeature.class);
        // Uses the home-specific refresh header and keeps the refreshing state for a minimum
        // period of 1000.
        dragFeature.setCustomHeadViewResID(R.layout.home_refresh_header);
        dragFeature.setMinRefreshingPeriod(1000);
    }

    /**
     * Turns off pull-down drag refresh; permitDragRefresh below turns it back on through the same
     * feature.
     */
    public void forbidDragRefresh() {
        DragToRefreshFeature dragFeature = getRecyclerView()
                .findFeature(DragToRefreshFeature.class);
        dragFeature.enablePositiveDrag(false);
    }

    public void permitDragRefresh() {
        DragToRefreshFeature dragFeature = getRecyclerView()
                .findFeature(DragToRefreshFeature.class);
        dragFeature.enablePositiveDrag(true);
    }

    @Override
    public void createCtInstance() {
        // The fragment registers itself as render listener, so onRenderSuccess and
        // onRefreshSuccess below receive this instance's callbacks.
        mInstance = new HomePageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public IPageComponentFactory createPageComponentFactory() {
        return new HomePageComponentFactory();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // Must be stored before the two init calls: initAnimationManager uses mRecyclerView
        // directly, and getComponents reads its adapter.
        mRecyclerView = getRecyclerView();

        initNavigator();

        initAnimationManager();
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance tangramSDKInstance, int componentCount, int cellCount) {
        super.onRefreshSuccess(tangramSDKInstance, componentCount, cellCount);
        // After new data arrives, the list jumps back to the top with zero offset. The sticky
        // position and tab component are read again because the new components may place the tab
        // elsewhere.
        if (null != mRecyclerView && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        if (null != mRecyclerView ) {
            stickPosition = HeaderStickAnimation.getStickPosition(mRecyclerView);
            mTabComponent = HeaderStickAnimation.getTabComponent(mRecyclerView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * 初始化气泡组件
     */
    private void initPromotionComponent(List<RocUIComponent> components) {

        // With a null list nothing is posted. When no PromotionBubbleComponent is present, a type
        // 1 PromotionEvent with empty image and link is posted.
        if (components == null) {
            return;
        }
        boolean hasPromotionComponent = false;
        for (RocUIComponent component : components) {
            if (component instanceof PromotionBubbleComponent) {
                hasPromotionComponent = true;
                break;
            }
        }

        if (!hasPromotionComponent) {
            PromotionEvent promotionEvent = new PromotionEvent();
            promotionEvent.setType(1);
            promotionEvent.setBtnImg("");
            promotionEvent.setBtnLink("");
            EventBus.getDefault().post(promotionEvent);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int cellCount, int componentCount) {
        super.onRenderSuccess(instance, cellCount, componentCount);
        // Tells default-bus subscribers that the first render has finished.
        EventBus.getDefault().post(new HomeRenderFinishEvent());
    }

    /**
     * Both reload overloads ignore their arguments and run a pull-to-refresh; the login handler
     * uses this one.
     */
    public void reload(boolean bottomLoad) {
        pullToRefresh();
    }

    @Override
    public void reload(boolean force, Map<String, String> map) {
        pullToRefresh();
    }

    @Override
    public Fragment getCurrentFragment() {
        return this;
    }

    @Override
    public boolean isForeground() {
        // Counts as foreground only while resumed and not hidden, for example not while another
        // tab's fragment is shown.
        return isResumed() && !isHidden();
    }

    @Override
    public boolean isScrollInTop() {
        // canScrollVertically(-1) is false when the list cannot move further up; a missing
        // recycler view also counts as at the top.
        return mRecyclerView == null || !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public void resetRefresh() {
        DragToRefreshFeature dragFeature = getRecyclerView()
                .findFeature(DragToRefreshFeature.class);
        // Unlike forbid/permitDragRefresh, a missing feature is tolerated here.
        if (dragFeature != null) {
            dragFeature.onDragRefreshComplete();
        }
    }

    @Override
    public void scrollBackTop() {
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public String getPrefixPageName() {
        return getPageName();
    }

    /**
     * 获取组件信息
     *
     * @return
     */
    private List<RocUIComponent> getComponents() {
        List<RocUIComponent> components;
        // Unwraps a TRecyclerView header wrapper to reach the inner adapter, which is cast to
        // RocBaseAdapter. Any other adapter type gives null, and callers treat that as an empty
        // list.
        if (getRecyclerView().getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter();
            components = ((RocBaseAdapter) headerViewAdapter.getWrappedAdapter()).getData();
        } else if (getRecyclerView().getAdapter() instanceof RocBaseAdapter) {
            components = ((RocBaseAdapter) mRecyclerView.getAdapter()).getData();
        } else {
            components = null;
        }
        return components;
    }

    /**
     * 初始化navigator view
     */
    private void initNavigator() {
        List<RocUIComponent> components = getComponents();
        // Only the first BaseNavigatorComponent gets the callback; the break below stops the
        // search.
        for (int i = 0; components != null && i < components.size(); i++) {
            RocUIComponent component = components.get(i);
            if (component instanceof BaseNavigatorComponent) {
                BaseNavigatorComponent navigatorComponent = (BaseNavigatorComponent) component;
                navigatorComponent.setViewLoactionCallBack(new NavigatorComponent.ViewLoactionCallBack() {
                    @Override
                    public void onCallBack(int left, int top, View view) {
                        // The first callback builds the manager from the list, the reported left
                        // offset and navigator view, then places its fake target in the root view.
                        // Later callbacks reset that same manager with the new offset and view.
                        if (mNavigatorBarAnimationManager == null) {
                            mNavigatorBarAnimationManager = new NavigatorBarAnimationManager(getRecyclerView(), left, (BaseHomeNavigatorView) view);
                            mNavigatorBarAnimationManager.initFakeTarget(mRootView);
                        } else {
                            mNavigatorBarAnimationManager.reset(left, (BaseHomeNavigatorView) view);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * 初始化吸顶动画管理
     */
    private void initAnimationManager() {
        // Both the outside listener and the tab listener receive stick callbacks from the
        // manager's scroll listener, which is attached to the list.
        mAnimationManager = new V10AnimationManager();
        mAnimationManager.addOnStickScrollListener(mOnStickScrollListener);
        mAnimationManager.addOnStickScrollListener(mTabStickScrollListener);
        mRecyclerView.addOnScrollListener(mAnimationManager.getScrollListener());

        /**
         * 初始化吸顶Tab
         */
        mAnimationManager.setStickPosition(this);
        // Read after setStickPosition(this); onRefreshSuccess reads these two again once data
        // changes.
        stickPosition = HeaderStickAnimation.getStickPosition(mRecyclerView);
        mTabComponent = HeaderStickAnimation.getTabComponent(mRecyclerView);
    }

    /**
     * The parameter shadows the stickPosition field: here it is the stick state, not a list
     * position. Values other than 0 and 1 are ignored. Example: 1, 1, 1 calls onTabStick three
     * times but tracks once; a following 0 clears isStick, so the next 1 tracks again.
     */
    private AnimationManagerV2.OnStickScrollListener mTabStickScrollListener = new AnimationManagerV2.OnStickScrollListener() {
        @Override
        public void onScrolled(int stickPosition) {

            if (mTabComponent != null) {
                // 0: 取消吸顶, 1: 吸顶
                if (stickPosition == 0) {
                    mTabComponent.onTabUnStick(stickPosition);

                    isStick = false;

                } else if (stickPosition == 1) {
                    mTabComponent.onTabStick(stickPosition);
                    if (!isStick) {
                        isStick = true;
                        DataTrack.getInstance().customEvent("Page_Home", "GuessTabStick", new HashMap<String, String>());
                    }
                }
            }
        }
    };

    private void initZenlarexEventManager() {
        // Guard that lets onPause call this repeatedly.
        if (this.mZenlarexEventManager != null) {
            return;
        }
        this.mZenlarexEventManager = new ZenlarexEventManager(this);
    }

    /*
     * 监听ScrollTopEvent事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollTopEvent event) {
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /*
     * 监听ScrollRecommendEvent事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        // Scrolls the tab to the top edge with zero offset. The target index string is parsed with
        // Integer.valueOf, so a non-numeric value throws NumberFormatException; an empty one
        // leaves the current tab.
        if (null != mRecyclerView && stickPosition > 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, 0);
            String tabIndex = event.getTargetTabIndex();
            if (!TextUtils.isEmpty(tabIndex) && null != mTabComponent) {
                mTabComponent.setCurrentTab(Integer.valueOf(tabIndex));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWPositionChangeEvent event) {
        // Events that arrive before the navigator callback has built the manager are dropped.
        if (mNavigatorBarAnimationManager != null) {
            mNavigatorBarAnimationManager.validateFakeWWPosition(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event) {
        // Login success and WEEDOUT both reload the page through pullToRefresh; other statuses are
        // ignored.
        switch (event.getLoginStatus()) {
            case SUCCESS: {
                reload(false);
            }
            break;
            case WEEDOUT: {
                reload(false);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void pageDisAppear(boolean disappearByUser) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NavigatorDataEvent event) {
        // Like the position handler, navigator data is dropped until the manager exists.
        if (mNavigatorBarAnimationManager != null) {
            mNavigatorBarAnimationManager.validateFakeData(event);
        }
    }
}
