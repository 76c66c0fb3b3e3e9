/*
 * Shows the signed-in user's conversation list in a RecyclerView, keeps it current from EventBus
 * events, resume and pull-to-refresh, and can add a header and footer chosen by the "type"
 * argument. Data arrives in two stages: a disk-cached list is drawn first, then
 * ConversationService delivers a fresh list. The fresh list is posted to the main thread, applied
 * and cached, and it sets hasSpecificData so that a late cache result is dropped. When the footer
 * offers a recommend pager, chained init listeners attach a scroll listener to its
 * CybertronFragment's RecyclerView, so both lists feed shared scroll counters. Those counters
 * drive a return-to-top button that is created on first need, while a "BAR_WW" event either
 * refreshes at the top or scrolls back up.
 */
package com.alibaba.wireless.im.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.util.ConversationListCacheUtil;
import com.alibaba.wireless.im.service.event.IMLoginEvent;
import com.alibaba.wireless.im.service.event.InitMessageModuleCompleteEvent;
import com.alibaba.wireless.im.service.event.RefreshAllTypeMessageEvent;
import com.alibaba.wireless.im.service.event.RefreshConversationEvent;
import com.alibaba.wireless.im.service.event.UpdateAdapterEvent;
import com.alibaba.wireless.im.service.mtop.ConvUserInfoResponse;
import com.alibaba.wireless.im.service.mtop.UserExtInfo;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.home.adapter.ConversationAdapter;
import com.alibaba.wireless.im.ui.home.custom.ConversationFooterView;
import com.alibaba.wireless.im.ui.home.custom.ConversationHeader;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.wangwang.util.widget.AliRecyclerView;
import com.alibaba.wireless.wangwang.util.widget.WWRefreshContainer;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.taobao.application.common.ApmFacade;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import app.model3.ValueHolder;
import navbar.BarHeightProvider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WWMessageFrag extends Fragment implements ICommonFragAbility {
    private static final String TAG = "im_chain_conversation_list";
    /**
     * Tags passed to showReturnTop to pick which scroll counter is tested against the threshold.
     */
    private static final int MESSAGE_TYPE = 0;
    private static final int RECOMMEND_TYPE = 1;

    protected AliRecyclerView recyclerView;
    protected ConversationAdapter mAdapter;
    protected RecyclerView cybertronRecyclerView;
    protected Loading1688Layout loading;
    protected ViewGroup parent;
    private CybertronFragment mCybertronFragment;
    private FrameLayout returnTopLayout;

    private RefreshController.ScrollYListener mScrollYListener;
    /**
     * Running sum of the conversation list's vertical scroll deltas since the last reset.
     * performReturnTop, the "BAR_WW" refresh and the idle state after a return-to-top set it back
     * to 0.
     */
    private int mMessageDy;
    /**
     * Running sum of the recommend list's vertical scroll deltas. It is reset with mMessageDy and
     * also when the recommend list settles after a return-to-top.
     */
    private int mRecommendDy;
    private ViewPagerAdapter mCybertronViewPagerAdapter;
    private CybertronFragment.RecyclerViewInitListener mRecommendRVInitListener;
    private ViewPagerAdapter.FragmentInitListener mRecommendFragInitListener;

    /**
     * Time of the last refreshVisibleItem call that came more than 500 ms after the previous
     * stored time.
     */
    public long timeMillis = System.currentTimeMillis();
    /**
     * Window of item positions advanced by refreshVisibleItem in steps of up to 10. Every list
     * apply and every refreshUI that bails out early sets both ends back to 0.
     */
    protected int firstPosition = 0;
    protected int lastPosition = 0;
    /**
     * Screen height in pixels, read in initViews. The return-to-top button shows once a scroll
     * counter reaches twice this value.
     */
    private int disHeightPixel;
    /**
     * Set once a fresh list from ConversationService has been applied. postFirstRenderList then
     * drops any cached list, so stale data never replaces fresh data.
     */
    private boolean hasSpecificData;

    private String userId;

    private ConversationHeader header;
    private ConversationFooterView footer;

    private WWRefreshContainer wwRefreshContainer;
    /**
     * True between enableWWRefresh and unableWWRefresh. A "BAR_WW" event may trigger the refresh
     * container only while this is set.
     */
    private boolean isCanWWRefresh = false;
    /**
     * Horizontal distance the return-to-top button slides while hidden. It stays 0 until
     * initReturnTop creates the button.
     */
    private float moveDistance = 0;
    /**
     * Set by performReturnTop so that the conversation list's next idle state resets both counters
     * and hides the button.
     */
    private boolean isMessageToTop = false;
    private boolean isRecommendToTop;
    /**
     * Whether the return-to-top button is currently in its slid-aside, half-faded state.
     */
    private boolean currentHideState;
    /**
     * Mark which list reported the last scroll-state change. A list's state change only animates
     * the button if that list also made the previous change, so the first change after switching
     * lists only claims the flag.
     */
    private boolean isSlideMSG = true;
    private boolean isSlideRCMD = false;


    @Override
    public void onCreate(Bundle savedState) {
        AppMonitor.Stat.begin("WangWang", "RecentContactList", "totalTime");
        AppMonitor.Stat.begin("WangWang", "RecentContactList", "onCreateInitTime");
        super.onCreate(savedState);
        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Records, as the string "true" or "false", whether login initialisation had already
        // finished when the fragment was created.
        HashMap<String, String> loginStatus = new HashMap<>();
        loginStatus.put("isMessageLoginComplete", String.valueOf(!LoginInit.getInstance().isInitialling));
        UTLog.customEvent("WWLoadingScene", loginStatus);
    }

    @Override
    public boolean isScrollToTop() {
        // A signed-in user is judged by the conversation list. Otherwise the recommend list is
        // used, since the conversation list is cleared on resume when there is no user.
        userId = MemberServiceHolder.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return recyclerView.isAtTop() && mMessageDy == 0;
        } else {
            // Only a NestedRecyclerView can report reaching its top. For any other list the
            // counter alone decides, and with no recommend list attached the counter stays 0, so
            // the method reports true.
            if (cybertronRecyclerView instanceof NestedRecyclerView) {
                return ((NestedRecyclerView) cybertronRecyclerView).isReachTop() && mRecommendDy <= 0;
            } else {
                return mRecommendDy <= 0;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindData, because bindData uses the recyclerView that
        // initViews looks up.
        parent = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.wave_frag_message_buyer, container, false);
        initViews(parent);
        bindData();
        return parent;
    }

    public void enableWWRefresh() {
        // Hands the fragment to the container, presumably so a pull can call back into
        // refreshPage. The flag also lets "BAR_WW" events trigger a refresh.
        wwRefreshContainer.init(this);
        isCanWWRefresh = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initViews(View parent) {
        wwRefreshContainer = (WWRefreshContainer) parent.findViewById(R.id.ww_refresh_container);
        // The adapter is created before refreshFirstRender starts, because the cached-list
        // callback writes into mAdapter.
        mAdapter = new ConversationAdapter(getActivity(), wwRefreshContainer);
        loading = (Loading1688Layout) parent.findViewById(R.id.wave_frag_message_loading_layout);
        recyclerView = (AliRecyclerView) parent.findViewById(R.id.wave_frag_message_recycler_view);

        NestedLinearLayoutManager layoutManager = new NestedLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Starts the cache load for the current user. The result reaches the adapter later, on the
        // main thread.
        refreshFirstRender();

        // A listener passed to registerScrollYListener before the view existed was only stored,
        // and it is attached here.
        if (null != mScrollYListener)
            recyclerView.registerScrollYListener(mScrollYListener);

        // initWidget must run before setRecommendFragInitListener, which reads the footer it
        // creates.
        initWidget();
        disHeightPixel = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics());
        setRecommendFragInitListener();
        enableWWRefresh();
    }

    /**
     * Animates only when the requested state differs from the current one, so repeated state
     * callbacks while dragging and settling do not restart the animation.
     */
    private void toggleSlideHide(boolean hide) {
        if (hide == currentHideState) {
            return;
        }
        currentHideState = !currentHideState;
        animSlide(currentHideState);
    }


    /**
     * 慢速动画
     */
    private void animSlide(boolean hide) {

        // Before the button has been created there is nothing to animate, and moveDistance is
        // still 0.
        if (returnTopLayout == null) {
            return;
        }

        ObjectAnimator slowAlpha;
        ObjectAnimator slowTxAnim;

        // Hiding fades the button from full to half opacity and moves it right by moveDistance
        // over 500 ms. Showing plays the reverse.
        if (hide) {
            slowAlpha = ObjectAnimator.ofFloat(returnTopLayout, "alpha", 1f, 0.5f);
            slowTxAnim = ObjectAnimator.ofFloat(returnTopLayout, "translationX", 0f, moveDistance);
        } else {
            slowAlpha = ObjectAnimator.ofFloat(returnTopLayout, "alpha", 0.5f, 1f);
            slowTxAnim = ObjectAnimator.ofFloat(returnTopLayout, "translationX", moveDistance, 0f);
        }

        AnimatorSet slowAnimSet = new AnimatorSet();
        slowAnimSet.playTogether(slowTxAnim, slowAlpha);
        slowAnimSet.setDuration(500);
        slowAnimSet.start();

    }

    public void initWidget() {
        // Header and footer are built once each. With an empty "type" neither is built, and the
        // adapter shows the list alone.
        String rule = getArguments().getString("type", "");
        if (!TextUtils.isEmpty(rule)) {
            if (header == null) {
                header = ConversationViewFactory.getHeaders(rule);
                if (header != null) {
                    // The hasHeader check keeps a second call, for example from a login event,
                    // from adding a duplicate header.
                    if (mAdapter != null && !mAdapter.hasHeader()) {
                        mAdapter.setCustomHeader(header.initView(getContext(), parent));
                    }
                }
            }

            if (footer == null) {
                footer = ConversationViewFactory.getFooter(rule);
                if (footer != null) {
                    // initView may return no view. In that case nothing is added here, and
                    // refreshWidget tries again on the next refresh.
                    View it = footer.initView(getContext(), this, parent);
                    if (it != null) {
                        if (mAdapter != null && !mAdapter.hasFooter()) {
                            mAdapter.setCustomFooter(it);
                        }
                    }
                }
            }
        }

    }

    public void bindData() {
        // Without an item animator, the full notifyDataSetChanged calls redraw rows at once
        // instead of cross-fading them.
        recyclerView.setItemAnimator(null);

        recyclerView.setEmptyView(R.layout.wave_home_msg_empty);

        // This listener drives the scroll counter, the button slide and the visible-window update.
        // onDestroy removes it.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void refreshFirstRender() {
        MsgLog.d(TAG, "WWMessageFrag#refreshFirstRender");
        userId = MemberServiceHolder.getInstance().getUserId();
        // With no signed-in user no cache is read, and the list stays empty until a later refresh.
        if (userId != null && !userId.isEmpty()) {
            // postFirstRenderList moves the result to the main thread, whatever thread the cache
            // loader calls back on.
            ConversationListCacheUtil.loadCachedListAsync(userId, list -> postFirstRenderList(list));
        }
    }

    private void refreshAllPage() {
        // Runs on every resume: it reloads the conversation list, then refreshes the header and
        // footer.
        refreshUI();
        refreshWidget();
    }

    private void refreshWidget() {
        if (header != null) {
            header.refreshView();
        }

        if (footer != null) {
            // A footer without a tab component failed to build in initWidget, so it is built again
            // here. Unlike initWidget, this replaces any footer view the adapter already holds.
            if (footer.getTabComponent() == null) {
                View it = footer.initView(getContext(), this, parent);
                if (it != null) {
                    if (mAdapter != null) {
                        mAdapter.setCustomFooter(it);
                    }
                }
            }
            footer.refreshView();
        }
    }

    @Override
    public void registerScrollYListener(@NonNull RefreshController.ScrollYListener scrollYListener) {
        // Stored so that initViews can attach it if the view is created after this call.
        mScrollYListener = scrollYListener;
        if (null != recyclerView)
            recyclerView.registerScrollYListener(scrollYListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (returnTopLayout != null) {
                // While the list moves the button slides aside, and when the list goes idle it
                // slides back.
                if (isSlideMSG) {
                    toggleSlideHide(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            }

            // Claims the slide flags for the conversation list. The next state change from the
            // recommend list will therefore not animate.
            isSlideMSG = true;
            isSlideRCMD = false;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Completes a return-to-top once the smooth scroll stops. Clearing the counters
                // here matters because the scroll itself added negative deltas on the way up.
                if (isMessageToTop) {
                    isMessageToTop = false;
                    mMessageDy = 0;
                    mRecommendDy = 0;
                    if (returnTopLayout != null) {
                        returnTopLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // Each time the list comes to rest, the visible-item window moves forward.
                refreshVisibleItem();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // dy is positive when moving toward later items, so the sum tracks distance from the
            // top. Each delta re-checks whether the button should show.
            mMessageDy += dy;
            showReturnTop(MESSAGE_TYPE);

        }
    };

    private RecyclerView.OnScrollListener scrollRecommendListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (returnTopLayout != null) {
                // Mirrors the conversation listener, but animates only if the recommend list made
                // the previous state change too.
                if (isSlideRCMD) {
                    toggleSlideHide(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            }
            isSlideMSG = false;
            isSlideRCMD = true;
            // performReturnTop sets isRecommendToTop after jumping this list to position 0. The
            // counter is cleared once that jump settles.
            if (RecyclerView.SCROLL_STATE_IDLE == newState && isRecommendToTop) {
                isRecommendToTop = false;
                mRecommendDy = 0;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Recommend deltas count toward the button separately from conversation deltas, see
            // showReturnTop.
            mRecommendDy += dy;
            showReturnTop(RECOMMEND_TYPE);
        }
    };

    public void refreshVisibleItem() {
        // Does nothing while a ChatActivity is the top activity.
        if (ApmFacade.getTopActivity() instanceof ChatActivity){
            return;
        }

        long curTime = System.currentTimeMillis();
        if ((curTime - timeMillis) > 500) {
            timeMillis = curTime;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (mAdapter.getList() == null) {
            return ;
        }
        int currLastPosition = lastPosition;
        // Advances the window by up to 10 while its end is below the last visible position plus 10
        // and not yet the last item. With 25 items and position 7 visible, lastPosition goes 0 to
        // 10, then 10 to 20 on the next call, then stays, since 20 is not below 17.
        if ((currLastPosition < layoutManager.findLastVisibleItemPosition() + 10) && currLastPosition != mAdapter.getList().size() - 1) {
            try {
                firstPosition = currLastPosition;
                lastPosition = Math.min((firstPosition + 10), mAdapter.getList().size() - 1);
            } catch (Exception e) {
                MsgLog.e("WWMSG", "getAccount visible error");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshConversationEvent event) {
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshAllTypeMessageEvent event) {
        refreshUI();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateAdapterEvent event) {
        // Redraws from ConversationService's current list without fetching again.
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ValueHolder event) {
        // At the very top of both lists, the event starts a refresh through the container and
        // snaps both lists to position 0. Anywhere else it scrolls back to the top instead.
        if ("BAR_WW".equals(event.getValue())) {
            if (recyclerView.isAtTop() && mMessageDy == 0 && mRecommendDy <= 0) {
                if (isCanWWRefresh) {
                    if (wwRefreshContainer != null) {
                        wwRefreshContainer.refreshing();
                        mMessageDy = 0;
                        mRecommendDy = 0;
                        recyclerView.scrollToPosition(0);
                        if (cybertronRecyclerView != null) {
                            cybertronRecyclerView.scrollToPosition(0);
                        }

                    }
                }
            } else {
                performReturnTop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(InitMessageModuleCompleteEvent event) {
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IMLoginEvent event) {
        int loginState = event.getLoginState();
        // For login states 0 and 1 only, tries again to build a header or footer that initWidget
        // could not create earlier.
        if (loginState == 0 || loginState == 1) {
            initWidget();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            // Logs the time from the caller's "enterTime" argument to this resume. A missing key
            // reads as 0, which yields the full current time.
            long duration = System.currentTimeMillis() - getArguments().getLong("enterTime");
            String msg = "WWMessageFrag#onResume: load duration=" + duration + "ms";
            MsgLog.d(TAG, msg, "");
            UTLog.customEvent("WWLoadingScene", "loadDuration", duration + "");
        } else {
            MsgLog.d(TAG, "WWMessageFrag#onResume");
        }

        userId = MemberServiceHolder.getInstance().getUserId();
        // With no signed-in user, the loading view is hidden, any shown conversations are cleared
        // and the header is redrawn, before the usual refresh runs.
        if (userId == null || userId.isEmpty()) {
            loading.hide();
            if (mAdapter.getList() != null) {
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (header != null) {
                header.refreshView();
            }
        }
        this.refreshAllPage();
    }

    public void refreshUI() {
        // Until login initialisation ends and the system-message fetch is ready, no list is
        // requested, and only the list view and window are reset. InitMessageModuleCompleteEvent
        // later calls back in to load.
        if (LoginInit.getInstance().isInitialling || !ConversationService.getInstance().isSystemMessageFetchCallBackReady()) {
            recyclerView.setVisibility(View.VISIBLE);
            firstPosition = 0;
            lastPosition = 0;
            refreshVisibleItem();
            return ;
        }
        final long requestTime = System.currentTimeMillis();
        getConversationList(new ConversationService.Callback() {
            @Override
            public void onConversationLoaded(final List list) {
                String msg = "WWMessageFrag#refreshUI() onConversationLoaded: list.size=" + list.size();
                MsgLog.d(TAG, msg, ", Network duration=" + (System.currentTimeMillis() - requestTime) + "ms");
                // The loaded callback may come off the main thread, so view work is posted to the
                // main handler.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        applyRefreshedList(list);
                    }
                });
            }
        });
    }


    @Override
    public void refreshPage() {
        // Same work as refreshAllPage, plus an analytics event that marks a refresh started by
        // dragging.
        this.refreshUI();
        this.refreshWidget();
        HashMap<String, String> message = new HashMap<>();
        message.put("isWWDragToRefreshing", "WWMessageFrag Refreshing");
        UTLog.customEvent("WWMessageFragRefresh", message);
    }

    public void refreshAdapter() {
        loading.hide();
        // Uses ConversationService's in-memory list as is, saves it to disk and toggles the
        // header's empty view by its size.
        List list = ConversationService.getInstance().getList();
        mAdapter.setList(list);

        ConversationListCacheUtil.saveCacheInBackground(list);

        mAdapter.notifyDataSetChanged();
        if (header != null) {
            if (list.isEmpty()) {
                header.showEmptyView();
            } else {
                header.hideEmptyView();
            }
        }
        recyclerView.setVisibility(View.VISIBLE);
        MsgLog.d(TAG, "WWMessageFrag refreshAdapter, list.size=" + list.size());
    }

    public void getConversationList(final ConversationService.Callback callback) {
        // Each load is passed to the callback, signals a new unread count and is saved to disk,
        // see notifyConversationLoaded.
        ConversationService.getInstance().getAllTypeConversationList(list -> notifyConversationLoaded(callback, list));
    }

    public void syncConversationInfo() {
        RequestService.queryUserInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Every step is null-checked, and a failed or empty response leaves user info
                // unchanged.
                if (null != netResult && netResult.isSuccess() && null != netResult.getData()) {
                    ConvUserInfoResponse convUserInfoResponse = (ConvUserInfoResponse) netResult.getData();
                    if (null != convUserInfoResponse.getData() && null != convUserInfoResponse.getData().getUserInfoMap()) {
                        ArrayMap<String, UserExtInfo> curMap = convUserInfoResponse.getData().getUserInfoMap();
                        ArrayMap<String, UserExtInfo> requireMap = new ArrayMap<>();
                        List loginIdList = mAdapter.getLoginIdList();
                        List<String> converCodeList = mAdapter.getConversationCodeList();
                        // The adapter's login-id and conversation-code lists are read as parallel
                        // lists, matched by index. A login id the response lacks still gets an
                        // entry, with a null value, under its conversation code.
                        for (int i = 0; i < loginIdList.size(); i++) {
                            if (curMap.containsKey(loginIdList.get(i))) {
                                requireMap.put(converCodeList.get(i), curMap.get(loginIdList.get(i)));
                            } else {
                                requireMap.put(converCodeList.get(i), null);
                            }
                        }
                        ConversationService.getInstance().updateUserInfo(requireMap);
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    public void scrollToUnread() {
        if (mAdapter == null || recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // The jump to the next unread position happens only when the list reports layout manager
        // type 1. That position is placed at the top edge with offset 0.
        int nextPosition = mAdapter.getNextUnreadPosition();
        if (recyclerView.getLayoutManagerType() == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(nextPosition, 0);
        }
    }

    public void unableWWRefresh() {
        // Releases the refresh container and blocks "BAR_WW" refreshes until enableWWRefresh runs
        // again.
        if (wwRefreshContainer != null) {
            wwRefreshContainer.onDestroy();
        }
        isCanWWRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scroll and init listeners and drops the EventBus registration. The header
        // and footer get their unInit calls.
        if (wwRefreshContainer != null) {
            wwRefreshContainer.onDestroy();
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if (cybertronRecyclerView != null) {
            cybertronRecyclerView.removeOnScrollListener(scrollRecommendListener);
        }

        if (mCybertronViewPagerAdapter != null) {
            mCybertronViewPagerAdapter.setFragmentInitListener(null);
        }

        if (mCybertronFragment != null) {
            mCybertronFragment.setRecyclerViewInitListener(null);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (header != null) {
            header.unInit();
        }
        if (footer != null) {
            footer.unInit();
        }
    }

    private void setRecommendFragInitListener() {
        // Start of a three-step chain: the pager adapter reports each created fragment, that
        // fragment reports its RecyclerView, and the recommend scroll listener is attached to it.
        mRecommendFragInitListener = fragment -> bindRecommendFragment(fragment);
        // Depends on initWidget having run first. If "type" was empty (the linked-account page
        // passes none), there is no footer and so no recommend pager to listen to.
        if (footer != null && footer.getTabComponent() != null) {
            mCybertronViewPagerAdapter = footer.getTabComponent().getmAdapter();
        }

        if (mCybertronViewPagerAdapter != null) {
            mCybertronViewPagerAdapter.setFragmentInitListener(mRecommendFragInitListener);
        }
    }


    private void bindRecommendFragment(Fragment fragment) {
        // The cast assumes the pager only creates CybertronFragment pages. Any other fragment type
        // throws ClassCastException here.
        mCybertronFragment = (CybertronFragment) fragment;
        setRecommendRVInitListener();
    }


    private void setRecommendRVInitListener() {
        // Runs when the fragment's RecyclerView is ready, which can happen after this fragment's
        // own view is built.
        mRecommendRVInitListener = recyclerView -> attachRecommendScrollListener(recyclerView);
        if (mCybertronFragment != null) {
            mCybertronFragment.setRecyclerViewInitListener(mRecommendRVInitListener);
        }
    }

    private void attachRecommendScrollListener(RecyclerView recyclerView) {
        // Only the most recently reported RecyclerView is kept. onDestroy removes the listener
        // from that one list.
        this.cybertronRecyclerView = recyclerView;
        if (this.cybertronRecyclerView != null) {
            this.cybertronRecyclerView.addOnScrollListener(scrollRecommendListener);
        }
    }

    private void showReturnTop(int dataType) {
        // With disHeightPixel at 2000, the button appears once mMessageDy reaches 4000.
        if (dataType == MESSAGE_TYPE) {
            initReturnTop(mMessageDy >= 2 * disHeightPixel);
        } else if (dataType == RECOMMEND_TYPE) {
            // Once the conversation list alone has passed the threshold, recommend scrolling keeps
            // the button shown whatever its own counter says.
            if (mMessageDy < 2 * disHeightPixel) {
                initReturnTop(mRecommendDy >= 2 * disHeightPixel);
            } else {
                initReturnTop(true);
            }

        }
    }

    private void initReturnTop(boolean show) {
        if (show) {
            // The button is inflated and added to parent on first need, then only shown and
            // hidden. Its bottom margin clears BarHeightProvider's height plus 20 dp.
            if (returnTopLayout == null) {
                returnTopLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.return_top_layout, null);
                returnTopLayout.setOnClickListener(view -> performReturnTop());

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil2.dipToPixel(36), DensityUtil2.dipToPixel(36));
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.bottomMargin = (int) (DensityUtil2.dipToPixel(20) + BarHeightProvider.getHeight());
                lp.rightMargin = DensityUtil2.dipToPixel(6);
                returnTopLayout.setLayoutParams(lp);
                parent.addView(returnTopLayout);
                // Half the width plus the right margin. If dipToPixel gives 108 and 18, the button
                // moves 54 + 18 = 72 px, so about half of it stays on screen.
                moveDistance = (lp.width / 2 + lp.rightMargin);
            }
            returnTopLayout.setVisibility(View.VISIBLE);
            // Raises the button above list content that may have been drawn over it since it was
            // added.
            returnTopLayout.bringToFront();
        } else {
            if (returnTopLayout != null) {
                returnTopLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void performReturnTop() {
        MsgLog.i("im_chain_user_operation", "WWMessageFrag#performReturnTop");
        // The recommend list jumps straight to 0, while the conversation list scrolls smoothly.
        // isRecommendToTop lets the recommend listener clear its counter once the jump settles.
        if (recyclerView != null && cybertronRecyclerView != null) {
            isRecommendToTop = true;
            cybertronRecyclerView.scrollToPosition(0);
            recyclerView.smoothScrollToTop();
        } else if (recyclerView != null) {
            recyclerView.smoothScrollToTop();
        }

        // Counters clear at once so the button hides. isMessageToTop clears them again after the
        // smooth scroll's own deltas, when the list goes idle.
        isMessageToTop = true;
        mRecommendDy = 0;
        mMessageDy = 0;
        if (returnTopLayout != null) {
            returnTopLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It runs on whatever thread
     * ConversationService delivers on, before the caller posts to the main thread.
     */
    private static void notifyConversationLoaded(ConversationService.Callback callback, List list) {
        // 回调通知
        callback.onConversationLoaded(list);
        // 更新徽标
        WWBroadcasts.sendUnReadCountMsgBroadcast();
        // 存入磁盘
        ConversationListCacheUtil.saveCacheInBackground(list);
    }

    private void applyFirstRenderList(List list) {
        // An empty cached list leaves the loading view showing and the adapter unchanged. The list
        // view and window are still reset.
        if (!list.isEmpty()) {
            loading.hide();
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.VISIBLE);
        firstPosition = 0;
        lastPosition = 0;
        refreshVisibleItem();
        // Seeds ConversationService with the cached list, so refreshAdapter and others see it
        // before a fresh load arrives.
        ConversationService.getInstance().setList(list);
    }

    private void postFirstRenderList(final List list) {
        // Checked before posting and again on the main thread, because fresh data can be applied
        // between the two checks.
        if (hasSpecificData) {
            return;
        }
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (hasSpecificData) {
                    return;
                }
                applyFirstRenderList(list);
            }
        });
    }

    /**
     * The static step DispatchRunnable posts: applies the refreshed list to the fragment.
     */
    static void applyRefreshedList(WWMessageFrag frag, List list) {
        // Forwards to the private one-argument overload below, so code outside the instance can
        // apply a list.
        frag.applyRefreshedList(list);
    }

    private void applyRefreshedList(List list) {
        // The main-thread end of refreshUI. It redraws and resets the window, starts a user-info
        // sync for the new rows and marks fresh data as present.
        loading.hide();
        if (header != null) {
            if (CollectionUtil.isEmpty(list)) {
                header.showEmptyView();
            } else {
                header.hideEmptyView();
            }
        }
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();

        recyclerView.setVisibility(View.VISIBLE);
        firstPosition = 0;
        lastPosition = 0;
        refreshVisibleItem();
        syncConversationInfo();
        // After this point, cached lists from postFirstRenderList are dropped for the rest of this
        // instance's life.
        hasSpecificData = true;

        ConversationListCacheUtil.saveCacheInBackground(list);
    }

    @Override
    public @NonNull
    View getContent() {
        // Returns the inner content layout, not the root view that parent holds.
        return parent.findViewById(R.id.ww_msg_content_layout);
    }

}
