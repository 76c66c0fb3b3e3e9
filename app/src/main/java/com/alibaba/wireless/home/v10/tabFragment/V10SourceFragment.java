/*
 * Renders a home tab list and adds several behaviours to its recycler view: a gray filter that
 * follows the vertical scroll offset, stay-time tracking once the list passes stickPosition, a
 * floating panel shown further down, and dynamic card insertion. Insert requests come from two
 * routes: onResume after a clicked offer far enough down, and a broadcast whose compute result
 * reaches onIntent. Both routes go through HomeRecommendInsertRequest, whose callback
 * recommendInsertCard either inserts at once or parks cards in insertArray until a scroll-idle
 * listener retries. EventBus subscriptions, registered in onCreate and removed in onDestroy, drive
 * refresh, scroll-to-list and load-more state. Each method first asks InstrumentAPI whether the
 * static surgeon flag supports its key; if so, it forwards its arguments to surgeon$dispatch and
 * skips its own body.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;
import com.alibaba.wireless.guess.activeRec.view.IntentInterface;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.guess.event.GuessCardEvent;
import com.alibaba.wireless.guess.homeRecommendInsertCard.HomeRecommendInsertRequest;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.HomeGuessRefreshEvent;
import com.alibaba.wireless.home.event.HomeHeShenInsertCardEvent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.utils.HomeTraceLogger;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.JsonParams;

import app.list.TrackingAdapter;

import app.recommend2.PayloadHolder;

import scroll.ScrollToRecommendEvent;

import logging.GlobalFlags;

import service.ServiceLocator;

/**
 * Receives insert-card results as a HomeRecommendInsertRequest.CallBack and compute-result maps as
 * an IntentInterface; both feed the same insertion logic below.
 */
public class V10SourceFragment extends V10HomeTabBaseFragment implements HomeRecommendInsertRequest.CallBack, IntentInterface {
    /**
     * Never assigned in this class; every method passes it to InstrumentAPI.support with its own
     * string key to decide whether to forward the call.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "V10SourceFragment";
    /**
     * Used as the data scheme of the broadcast filter, so only COMPUTE_COMPLETE intents carrying
     * this scheme and the literal scheme-specific part reach mnnReceiver.
     */
    private static final String DATA_SCHEME = "DAI_internal_card_recommend_finish";
    // 纵向滑动的 positionY
    private int scrollY = 0;
    /**
     * Mirrors onHiddenChanged; reload and scrollBackTop skip reapplying the gray filter while this
     * is true.
     */
    private boolean isHidden;
    /**
     * Cards held back by recommendInsertCard while the list is scrolling or still above
     * stickPosition; the idle listener in registerValidLister retries them unless loadMore is set,
     * and a successful insert sets this back to null.
     */
    private JSONArray insertArray = null;
    /**
     * Adapter index of the NewRecommendComponent. -1 means it has not been resolved yet.
     */
    private int listViewIndex = -1;
    /**
     * Recycler child captured 800 ms after view creation by getRecommendViewTop; scrollToRecommend
     * smooth-scrolls by its top when it cannot jump directly.
     */
    private View mTargetView = null;
    /**
     * Offer id read from the clicked card in onResume; empty means no pending click, and isQueried
     * compares it against clickedOfferIdList.
     */
    private String clickOfferId = "";
    /**
     * Offer ids that already triggered an insert request, so returning from the same offer twice
     * does not request again.
     */
    private ArrayList<String> clickedOfferIdList = new ArrayList<>();
    /**
     * elapsedRealtime when the list region became visible; 0 means no timing is running.
     */
    private long guessAppearTime;
    /**
     * True while the last visible item is at or past stickPosition + 2, as set by the stay-time
     * tracker.
     */
    private boolean isGuessAppear;
    /**
     * Stays false unless the flow-state response sets it; while false the ActiveRecPanel is hidden
     * on every scroll stop.
     */
    private boolean showIcon;
    private BroadcastReceiver mnnReceiver;
    /**
     * Set by onIntent when a compute result starts an insert request; the next visible onResume
     * consumes it and skips the click-based insert, and recommendInsertCard clears it when the
     * compute-driven result arrives.
     */
    private boolean intent;
    /**
     * Cached lookup result; reload sets it to null so the next lookup searches the newly rendered
     * components.
     */
    private NewRecommendComponent mCtPagingListComponent;
    private ActiveRecPanel activeRecHelper;
    /**
     * Guards registerValidLister so the second scroll listener is added only once even if
     * onViewCreated runs again.
     */
    private boolean isRegisterValidLister;
    /**
     * 从首页返回猜喜时置为 true
     */
    private boolean guessBackFromHome = false;

    /**
     * 刷新猜喜事件携带的 OD 信息
     */
    private JSONObject guessRefreshWithODInfo = null;

    /**
     * True from a LOAD_MORE drag event until the next CommonAssembleEvent; while true, parked
     * cards are not retried on scroll stop.
     */
    private boolean loadMore;
    /**
     * 判断是否是"首页" tab 处于可见状态.
     */
    private boolean sourceFragmentIsVisible;

    static {
        // Runs once when the class is loaded, before any instance is created.
        HomeManager.init();
    }

    public static V10SourceFragment newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (V10SourceFragment) surgeon.surgeon$dispatch("2", new Object[0]);
        } else {
            return new V10SourceFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, savedInstanceState});
            return;
        }

        // Starts the asynchronous flow-state request that sets showIcon, registers the
        // compute-result receiver, then subscribes to EventBus only if not already registered.
        super.onCreate(savedInstanceState);
        requestGuessGuideShowType();
        registerMNNReceiver();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "25") ? ((Integer) surgeon.surgeon$dispatch("25", new Object[]{this})).intValue() : super.getLayoutId();
    }

    @Override
    public int getPosition() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue() : 0;
    }

    @Override
    public int getListFooterLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "26") ? ((Integer) surgeon.surgeon$dispatch("26", new Object[]{this})).intValue() : super.getListFooterLayoutId();
    }

    @Override
    public String getJavaClassName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{this}) : "V10SourceFragment";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }

        super.onHiddenChanged(hidden);
        // Recorded after the super call so reload and scrollBackTop can check it later.
        isHidden = hidden;
    }

    @Override
    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }

        // A refresh is handled the same way as a full reload.
        reload();
    }

    @Override
    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        super.reload();
        // The list returns to the top, so the accumulated offset restarts at 0 and the gray filter
        // is reapplied for offset 0 when the tab is shown and a window exists.
        scrollY = 0;
        if (!isHidden && getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
        }
        // The reloaded page builds new components, so the cached list component is dropped and
        // looked up again on demand.
        mCtPagingListComponent = null;
    }

    @Override
    public void scrollBackTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        super.scrollBackTop();
        // Same reset as reload: the offset sum restarts at 0 and the gray state follows, but the
        // cached list component is kept.
        scrollY = 0;
        if (!isHidden && getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }

        super.initRecyclerView();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctInstance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, ctInstance, view});
            return;
        }

        super.onViewCreated(ctInstance, view);
        // Monitoring is turned on only when the adapter is a TrackingAdapter.
        if (adapter instanceof TrackingAdapter) {

            ((TrackingAdapter) adapter).enableMonitor();
        }
        // This listener drives the gray filter from the summed dy and, on each scroll stop,
        // updates the floating panel and the stay-time tracker.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "2")) {
                    surgeon2.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // scrollY is a running sum of dy deltas, not a measured offset; only reload and
                // scrollBackTop reset it.
                scrollY += dy;
                if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                    // A negative threshold disables toggling. With threshold 300, scrolls of 200
                    // then 150 give scrollY 350 and clear the gray; a scroll back of -100 gives
                    // 250 and applies it again.
                    if (0 <= GrayManager.getInstance().scrollYThreshold()) {
                        if (scrollY <= GrayManager.getInstance().scrollYThreshold()) {
                            GrayManager.getInstance().makeViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
                        } else {
                            GrayManager.getInstance().clearViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
                        }
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView logicalRv, int state) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, logicalRv, Integer.valueOf(state)});
                    return;
                }

                // Only the idle state is handled, so the panel and tracker update once per scroll
                // stop rather than on every frame.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = findLastVisibleItemPosition();

                    attachActiveRecHelperWithRecyclerView(lastVisibleItem);
                    attachGuessStayTimeTrackerWithRecyclerView(lastVisibleItem);

                }
            }
        });
        // Adds the second scroll listener (parked inserts and scroll tracking) and schedules the
        // delayed lookup of the list view.
        registerValidLister();
        getRecommendViewTop();
    }

    private void getRecommendViewTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }

        // Once the list component index is known, the delayed lookup is not scheduled again.
        if(listViewIndex != -1){
            return;
        }
        // Runs 800 ms later on Handler_: it resolves listViewIndex, then keeps the recycler child
        // at that index as mTargetView when one exists.
        Handler_.getHandler().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                getListComponentIndex();
                if (listViewIndex != -1 && mRecyclerView != null) {
                    View view = mRecyclerView.getChildAt(listViewIndex);
                    if (view != null) {
                        mTargetView = view;
                    }
                }
            }
        }, 800);
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        super.onResume();
        // Components are refreshed only when the fragment is visible and the render instance
        // exists.
        if (isVisible() && mInstance != null) {
            mInstance.refreshComponents();
        }

        // Click-based insertion runs only while the tab is visible, as set by pageAppear and
        // cleared by pageDisAppear.
        if(sourceFragmentIsVisible ){
            // 意图识别触发插卡后，跳过本次点击插卡
            if (intent) {
                // Returning here, and at the two early returns below, also skips
                // refreshAllGuessCards at the end of onResume.
                intent = false;
                clickOfferId = "";
                return;
            } else {
                try {
                    int clickItemPosition = getClickPosition();
                    // The config string falls back to "10"; a non-numeric value makes parseInt
                    // throw, which the catch below handles.
                    int insertIndex = Integer.parseInt(OrangeConfig.getInstance().getConfig("1688_android_guess_wind_config", "insertIndex", "10"));
                    // clickItemPosition 为 -1 表示没有点击 offer
                    if (clickItemPosition >= 0 && (clickItemPosition - stickPosition) >= insertIndex) {
                        List<RocUIComponent> quickViewAdapterData = adapter.getComponents();
                        // Guards against a click position that no longer exists after the adapter
                        // data changed.
                        if (clickItemPosition >= quickViewAdapterData.size()) {
                            return;
                        }
                        // A component whose data is not DinamicComponentData throws
                        // ClassCastException here, which ends in the catch block.
                        DinamicComponentData d = (DinamicComponentData) quickViewAdapterData.get(clickItemPosition).getData();
                        if (!d.containsKey("offerId")) {
                            return;
                        }
                        // 获取点击 offer 的 offerId
                        clickOfferId = (String) d.get("offerId");
                        if (!TextUtils.isEmpty(clickOfferId)) {
                            // Requests an insert only for an offer not requested before, passing
                            // the card's trackInfo spmd as spmb, then records the offer id.
                            if (!isQueried()) {
                                JSONObject trackInfo = (JSONObject) d.get("trackInfo");
                                String spmb = null;
                                if (trackInfo != null) {
                                    spmb = trackInfo.getString("spmd");
                                }
                                HomeRecommendInsertRequest request = new HomeRecommendInsertRequest(this, clickOfferId);
                                request.getHomeRecommendInsertInfo(spmb, "dynamic_insert", null);
                                addClickedOfferId();
                            }
                        } else {
                            clickOfferId = "";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (GlobalFlags.isDebuggable()) {
                        throw e;
                    }
                }
            }
        }


        // Sends the refresh report once per resume and then clears both refresh flags.
        refreshAllGuessCards();

    }

    /**
     * 上报猜喜全部刷新埋点
     */
    private void refreshAllGuessCards() {
        // Reports only when a refresh event carried a payload and the user did not come back
        // through GuessCardEvent. Both flags are reset afterwards either way, so each applies to
        // at most one resume.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }

        try {
            if (guessBackFromHome == false && guessRefreshWithODInfo != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("refreshTag", "odAllRefresh");
                // Only String values are copied into the report; missing or non-string offerId or
                // spm-cnt are left out of params.
                Object offerId = guessRefreshWithODInfo.get("offerId");
                Object sourceSpmCnt = guessRefreshWithODInfo.get("spm-cnt");
                if (offerId instanceof String) {
                    params.put("offerId", (String) offerId);
                }
                if (sourceSpmCnt instanceof String) {
                    params.put("sourceSpmCnt", (String) sourceSpmCnt);
                }
                DataTrack.getInstance().viewClick("", "", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        guessBackFromHome = false;
        guessRefreshWithODInfo = null;
    }

    @Override
    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this});
            return;
        }

        // The interactive manager is told of the resume only while the user-visible hint is set.
        if (getUserVisibleHint()) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
        if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
            // Restarts the stay timer only if the list region was already in view when the page
            // reappears, so time spent away is not counted.
            if (getActivity() != null && isGuessAppear) {
                guessAppearTime = SystemClock.elapsedRealtime();
            }
        }
        sourceFragmentIsVisible = true;
    }

    @Override
    public void pageDisAppear(boolean immediate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, Boolean.valueOf(immediate)});
            return;
        }

        super.pageDisAppear(immediate);
        // Reports stay time when leaving immediately or while fully visible; guessAppearTime is
        // not reset here because pageAppear restarts it.
        if ((immediate || (getUserVisibleHint() && !isHidden() && isParentVisible()))) {
            if (getActivity() != null && isGuessAppear) {
                long timeInterval = SystemClock.elapsedRealtime() - guessAppearTime;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("stayTime", String.valueOf(timeInterval));
                map.put("pageName", getPageName());
                UTLog.customEvent("homeRecommendStayTime", map);
            }
        }
        sourceFragmentIsVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        super.pullToRefresh();
        // A pull to refresh clears the panel's shared selection and this helper's filter, then
        // lets GrayManager recheck gray state on the decor view.
        ActiveRecPanel.resetSelection();
        if (activeRecHelper != null) {
            activeRecHelper.resetFilter();
        }
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            GrayManager.getInstance().checkGrayOnPullRefresh(getActivity().getWindow().getDecorView());
        }

    }

    @Override
    public void onDetach() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }

        super.onDetach();
    }

    /**
     * Idempotent: a second call finds mnnReceiver set and returns without registering again.
     */
    private void registerMNNReceiver() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        if (mnnReceiver != null) {
            return;
        }
        mnnReceiver = new BroadcastReceiver() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceive(Context context, Intent intent) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }

                // The serializable extra is handed to onIntent, which reads its "result" key, only
                // when it is a HashMap.
                Object params = intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");

                // Non-HashMap extras, including null, are ignored.
                if (params instanceof HashMap) {
                    onIntent((HashMap<String, Object>) params);
                }

            }
        };
        // The filter matches the COMPUTE_COMPLETE action together with DATA_SCHEME and an exact
        // scheme-specific part, so both must be present on the incoming intent.
        IntentFilter homePosGuessIntentFilter = new IntentFilter("com.tmall.android.dai.intent.action.COMPUTE_COMPLETE");
        homePosGuessIntentFilter.addDataScheme(DATA_SCHEME);
        homePosGuessIntentFilter.addDataSchemeSpecificPart("com.tmall.android.dai", PatternMatcher.PATTERN_LITERAL);
        ReceiverAdapter.registerReceiver(getContext(), mnnReceiver, homePosGuessIntentFilter);
    }

    @Override
    public void recommendInsertCard(JSONArray insert, boolean mnnReady) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, insert, Boolean.valueOf(mnnReady)});
            return;
        }

        if (!mnnReady) {
            if (insert != null) {
                for (int i = 0; i < insert.size(); i++) {
                    JSONObject card = insert.getJSONObject(i);

                    // Checked for each card, since an insert can start layout work that later
                    // iterations must not interrupt.
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                        insertCard(card, 2, 0);
                    }
                }
            }

        } else {
            // The compute-driven result has arrived, so the next onResume no longer needs to skip
            // its click insert.
            intent = false;
            if (insert != null && insert.size() > 0) {
                // Only the nested staggered grid layout is handled; other layout managers leave
                // the cards neither inserted nor parked.
                if (mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                    int spanCount = layoutManager.getSpanCount();
                    int[] visibleItems = layoutManager.findFirstVisibleItemPositions(new int[spanCount]);
                    int[] visibleEnds = layoutManager.findLastVisibleItemPositions(new int[spanCount]);
                    // The position math below reads the first two spans, so a layout with fewer
                    // than two spans parks the cards.
                    if (visibleItems == null || visibleItems.length <= 1) {
                        this.insertArray = insert;
                        return;
                    }
                    //没有到达猜喜区域，先暂存
                    if (Math.min(visibleItems[0], visibleItems[1]) <= stickPosition) {
                        this.insertArray = insert;
                        return;
                    }
                    // Only the first card of the array is inserted; the rest are discarded when
                    // insertArray is cleared.
                    JSONObject card = insert.getJSONObject(0);
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                        // Clears the inherited hasInsertCard flag before this positioned insert.
                        hasInsertCard = false;
                        if (visibleEnds != null && visibleEnds.length > 1) {
                            // 插入到首个可见位置 +4 处，超出可见范围则插入到最后可见位置
                            int insertEnd = Math.min(visibleItems[0], visibleItems[1]) + 4;
                            if (insertEnd <= Math.max(visibleEnds[0], visibleEnds[1])) {
                                insertCardToPosition(card, Math.min(visibleItems[0], visibleItems[1]) + 4, 0);
                                clickOfferId = "";
                                this.insertArray = null;
                            } else {
                                insertCardToPosition(card, Math.min(visibleEnds[0], visibleEnds[1]), 0);
                                clickOfferId = "";
                                this.insertArray = null;
                            }
                        } else {
                            // 暂存，等下次滚动停止时再插入
                            this.insertArray = insert;
                        }
                    } else {
                        // 此时列表在滚动，暂存，等下次滚动停止时再插入
                        this.insertArray = insert;
                    }
                }
            }
        }
    }

    @Subscribe
    public void heShenInsertCard(HomeHeShenInsertCardEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, event});
            return;
        }

        insertCard(event.cardObject, 2, 0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshGuessEvent(PayloadHolder payloadHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, payloadHolder});
            return;
        }

        // A payload is kept for refreshAllGuessCards at the next resume; a holder without a
        // payload scrolls back to the top; a null holder is ignored.
        if (payloadHolder != null && payloadHolder.payload != null) {
            //注意:自定义配置刷新
            guessRefreshWithODInfo = payloadHolder.payload;
        } else {
            //注意:默认刷新
            if (payloadHolder != null) {
                scrollBackTop();
            }
        }
    }

    /**
     * 从首页返回猜喜时记录标记
     *
     * @param homeGuessCardEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFromHomeEvent(GuessCardEvent homeGuessCardEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, homeGuessCardEvent});
            return;
        }

        // Suppresses the next refresh report in refreshAllGuessCards, which also clears this flag.
        guessBackFromHome = true;
    }

    @Override
    public void onIntent(final HashMap<String, Object> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, params});
            return;
        }

        int positionOfList = -1;
        String spmb = "", filterId = "";
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int[] firstItems = layoutManager.findFirstVisibleItemPositions(new int[spanCount]);
            // Needs at least two spans because index 1 is read.
            if (firstItems != null && firstItems.length > 1) {
                // 获取第一排的位置
                int positionOfStatus = firstItems[1];
                if (adapter != null) {
                    // 找到 offerId/spmb
                    positionOfList = positionOfStatus + 1;
                    RocUIComponent component = adapter.getComponents() != null && adapter.getComponents().size() > positionOfList ? adapter.getComponents().get
                            (positionOfList) : null;
                    if (component != null && component.getData() instanceof DinamicComponentData) {
                        DinamicComponentData d = (DinamicComponentData) component.getData();
                        filterId = d.getString("offerId");
                        JSONObject trackInfo = (JSONObject) d.get("trackInfo");
                        if (trackInfo != null) {
                            spmb = trackInfo.getString("spmd");
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(filterId) && !TextUtils.isEmpty(spmb)) {
            HomeRecommendInsertRequest request = new HomeRecommendInsertRequest(this, filterId);
            if (params.get("result") instanceof String && !TextUtils.equals((String) params.get("result"), "false")) {
                // Marks the compute-driven request so the next onResume skips its click-based
                // insert.
                this.intent = true;
                UTLog.customEvent("guess_mnn_result_true", "data", "false");
                request.getHomeRecommendInsertInfo(spmb, "dynamic_insert_intention", params.get("result"));
            }
        }
    }

    /**
     * True only when the list holds the current clickOfferId; the null and size checks
     * short-circuit before contains.
     */
    public boolean isQueried() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "23") ? ((Boolean) surgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue() : clickedOfferIdList != null && clickedOfferIdList.size() != 0 && clickedOfferIdList.contains(clickOfferId);

    }

    public void addClickedOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }

        if (clickedOfferIdList == null) {
            clickedOfferIdList = new ArrayList<>();
        }
        // Called from onResume only after isQueried returned false, so that path adds each offer
        // id once.
        clickedOfferIdList.add(clickOfferId);
    }

    // 滚动到猜喜列表
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHomeScrollToRec(ScrollToRecommendEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, event});
        } else {
            // Handled on the main thread by scrolling to the list component.
            scrollToRecommend();
        }
    }

    private void scrollToRecommend() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }

        //获取list列表所在组件
        if (listViewIndex == -1) {
            // Resolves the list component index lazily if the delayed lookup has not yet set it.
            getListComponentIndex();
        }
        // An index of 0 or -1 does nothing.
        if (listViewIndex > 0) {
            int firstVisiblePosition = -1;
            // For recycler types other than PartnerRecyclerView the first position stays -1, so
            // only the smooth-scroll branch can run.
            if (mRecyclerView instanceof PartnerRecyclerView) {
                firstVisiblePosition = ((PartnerRecyclerView) mRecyclerView).findFirstCompletelyVisibleItemPosition();
            }

            // If the list component is at or above the first fully visible item, jump straight to
            // it; otherwise smooth-scroll by mTargetView's current top when it was captured.
            if (firstVisiblePosition >= listViewIndex) {
                mRecyclerView.scrollToPosition(listViewIndex);
            } else if (mTargetView != null) {
                mRecyclerView.smoothScrollBy(0, mTargetView.getTop());
            }
        }
    }

    private void registerValidLister() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this});
            return;
        }

        if (!isRegisterValidLister) {
            // Tracks summed dy in curDeltaY and its value at drag start in lastDeltaY. On idle it
            // reports both in dp, then retries parked cards. With 600 px summed before a 300 px
            // drag, contentOffset is px2dip(300) and totalContentOffset is px2dip(900).
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;
                int curDeltaY = 0;
                int lastDeltaY = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                        return;
                    }

                    // State 0 is RecyclerView.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING.
                    if (newState == 0) {
                        HashMap<String, String> trackProperty = new HashMap<String, String>();
                        trackProperty.put("contentOffset", "" + DensityUtil2.px2dip(curDeltaY - lastDeltaY));
                        trackProperty.put("totalContentOffset", "" + DensityUtil2.px2dip(curDeltaY));
                        trackProperty.put("spm-cnt", getPageSpm());
                        UTLog.customEvent("home_guess_scroll", trackProperty);

                        // Parked cards are retried with mnnReady true, which may park them again
                        // if the list is still above stickPosition.
                        if (insertArray != null && !loadMore) {
                            recommendInsertCard(insertArray, true);
                        }
                    } else if (newState == 1) {//滑动开始
                        lastDeltaY = curDeltaY;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "2")) {
                        surgeon2.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    curDeltaY += dy;
                }
            });
        }
        // Set even when the listener was already added, which has no further effect.
        isRegisterValidLister = true;
    }

    /**
     * 获取列表所在组件
     */
    private void getListComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this});
            return;
        }

        // Needs mInstance to be set; only a ListPageRenderer is searched, and for any other
        // renderer the cached component stays unchanged.
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            List<RocUIComponent> components = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
            for (int i = 0; i < components.size(); i++) {
                RocUIComponent component = components.get(i);
                if (getArguments() != null) {
                    if (component instanceof NewRecommendComponent) {
                        // The last NewRecommendComponent in the list wins. Nothing is found when
                        // there are no arguments.
                        mCtPagingListComponent = (NewRecommendComponent) component;
                    }
                }
            }
        }
    }

    /**
     * 获取列表所在组件位置
     */
    private void getListComponentIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this});
            return;
        }

        // Same scan as getListComponent, but it also records the position. With several matches
        // the last one's index is kept, and listViewIndex stays -1 when none is found.
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            List<RocUIComponent> components = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
            for (int i = 0; i < components.size(); i++) {
                RocUIComponent component = components.get(i);
                if (getArguments() != null) {
                    if (component instanceof NewRecommendComponent) {
                        mCtPagingListComponent = (NewRecommendComponent) component;
                        listViewIndex = i;
                    }
                }
            }
        }
    }

    /**
     * 收到猜喜返回刷新事件时，滚动并重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeGuessRefreshEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, event});
            return;
        }

        // Logged before the layout check, so it is sent even when the list uses another layout
        // manager and nothing reloads.
        UTLog.customEvent("guess_back_Refresh", "data", "true");
        if (mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            // 滚动到第一屏以下的位置
            layoutManager.scrollToPositionWithOffset(stickPosition, 0);
            // Reuses the cached list component; reload clears it, so a lookup then runs again.
            if (mCtPagingListComponent == null) {
                getListComponent();
            }
            Map<String, String> map = new HashMap<>();
            if (mCtPagingListComponent != null) {
                // Clears cached component data and marks the page option with backRefresh, so
                // loadData fetches afresh.
                mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
                // The backRefresh option is set only when both the page context and its option map
                // exist; the reload runs either way.
                if (mPageContext != null) {
                    if (mPageContext.getOption() != null) {
                        mPageContext.getOption().put("backRefresh", "true");
                    }
                }
                mCtPagingListComponent.loadData();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, event});
            return;
        }

        // Only LOAD_MORE sets the flag; other drag actions leave it unchanged.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadMore = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, event});
            return;
        }

        // Any assemble event ends the load-more phase, so parked cards can be retried on the next
        // scroll stop.
        loadMore = false;
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }

        super.onDestroy();
        // The receiver is unregistered only if it was created; EventBus is unregistered only if
        // registered.
        if (mnnReceiver != null) {
            getContext().unregisterReceiver(mnnReceiver);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String code, String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, instance, code, message});
            return;
        }

        super.onException(instance, code, message);
        HomeTraceLogger.homeV9RenderFail(code, message);
        // Posting the finish event on failure as well means subscribers waiting for the home
        // render end are notified whether rendering succeeded or not.
        EventBus.getDefault().post(new HomeRenderFinishEvent());
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }

        super.onRenderSuccess(instance, width, height);

        HomeTraceLogger.homeV9RenderSuccess();
        // 首页搜索框曝光
        HashMap<String, String> map = new HashMap<>();
        // The search bar exposure uses the spmb of the rendered layout protocol as spm-cnt.
        map.put("spm-cnt", instance.getLayoutProtocolDo().getSpmb());
        DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose", 0, map);
    }

    /**
     * 请求流程态，想判断下是否下发icon
     */
    private void requestGuessGuideShowType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }

        // Walks decisionResult, action, actionParam and rehoboamDynamicBizData to a JSON string
        // staticComponentData, parses it and reads showIcon. A missing level or a null showIcon
        // throws inside the try, is swallowed, and leaves showIcon false.
        requestFlowState(new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult result) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "2")) {
                    surgeon2.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }

                if (result.isSuccess() && result.isApiSuccess()) {
                    Object data = result.data;
                    if (data instanceof MtopResponseData) {
                        try {
                            MtopResponseData mtopResponseData = (MtopResponseData) data;
                            JSONObject dataJson = new JSONObject(mtopResponseData.getData());
                            JSONObject decisionResult = (JSONObject) dataJson.get("decisionResult");
                            JSONObject action = decisionResult.getJSONObject("action");
                            JSONObject actionParam = action.getJSONObject("actionParam");
                            JSONObject rehoboamDynamicBizData = actionParam.getJSONObject("rehoboamDynamicBizData");
                            String staticComponentDataString = rehoboamDynamicBizData.getString("staticComponentData");

                            JSONObject staticComponentDataJson = JSON.parseObject(staticComponentDataString);
                            showIcon = staticComponentDataJson.getBoolean("showIcon");
                        } catch (Exception e) {
                        }

                    }
                }
            }

            @Override
            public void onProgress(String dataType, int current, int max) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    // Progress calls do nothing beyond the dispatch check.
                    surgeon2.surgeon$dispatch("1", new Object[]{this, dataType, Integer.valueOf(current), Integer.valueOf(max)});
                }
            }
        });
    }

    private void attachActiveRecHelperWithRecyclerView(int lastVisibleItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(lastVisibleItem)});
            return;
        }
        // The icon switch wins: while it is off the panel is hidden whatever the position.
        if(!showIcon){
            if (activeRecHelper != null) {
                activeRecHelper.hide();
            }
            return;
        }
        // With stickPosition 5, a last visible item of 15 creates the panel on the first stop and
        // shows it on later ones, while 14 hides it.
        if (lastVisibleItem >= stickPosition + 10) {
            if (activeRecHelper == null) {
                activeRecHelper = new ActiveRecPanel(this, mRootView);
            } else {
                activeRecHelper.show();
            }
        } else {
            if (activeRecHelper != null) {
                activeRecHelper.hide();
            }
        }
    }

    private void attachGuessStayTimeTrackerWithRecyclerView(int lastVisibleItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(lastVisibleItem)});
            return;
        }

        // With stickPosition 5, a stop at item 7 or later starts the timer once. A later stop
        // above 7 reports the elapsed time and resets both fields to 0.
        if (lastVisibleItem >= stickPosition+2) {
            isGuessAppear = true;
            // A running timer is not restarted by later stops that are still inside the list
            // region.
            if (guessAppearTime == 0) {
                guessAppearTime = SystemClock.elapsedRealtime();
            }
        } else {
            if (isGuessAppear && guessAppearTime > 0) {
                long timeInterval = SystemClock.elapsedRealtime() - guessAppearTime;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("stayTime", String.valueOf(timeInterval));
                map.put("pageName", getPageName());
                UTLog.customEvent("homeRecommendStayTime", map);
            }
            isGuessAppear = false;
            guessAppearTime = 0;
        }
    }

    /**
     * 获取 view 可见面积占比
     */
    private double viewSize(View v) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return ((Double) surgeon.surgeon$dispatch("41", new Object[]{this, v})).doubleValue();
        }

        // Returns the visible share of the view's area, for example 0.5 for a 100×200 view with a
        // 100×100 visible rect. It returns 0 when no part is on screen or the area is 0.
        double visibleWidthPer = 0.00;
        int viewWidth = 1, viewHeight = 1;
        android.graphics.Rect chidFrame = new android.graphics.Rect();
        viewWidth = v.getWidth();
        viewHeight = v.getHeight();
        boolean getpartRect = v.getGlobalVisibleRect(chidFrame);
        int getViewArea = viewWidth * viewHeight;
        if (getpartRect && getViewArea > 0) {
            int viewWidth1 = chidFrame.width();
            int viewHeight1 = chidFrame.height();
            visibleWidthPer = viewWidth1 * 1.0 * viewHeight1 / getViewArea;
        }
        return visibleWidthPer;
    }

    /**
     * 判断主页卡片曝光区域大于50%才算曝光
     */
    private boolean checkExposureViewDimension(View exposeView) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        // Counts as exposed only when the view exists, is VISIBLE, is shown up its parent chain,
        // and at least half its area is on screen.
        return InstrumentAPI.support(surgeon, "40")
                ? ((Boolean) surgeon.surgeon$dispatch("40", new Object[]{this, exposeView})).booleanValue()
                : exposeView != null && exposeView.getVisibility() == View.VISIBLE && exposeView.isShown() && viewSize(exposeView) >= 0.5;

    }

    /**
     * 请求流程态决策数据
     */
    public static void requestFlowState(NetDataListener listener) {
        // Static, so it can be called without a fragment. It builds the decision API call with
        // fixed task and resource parameters and sends it asynchronously through the NetService
        // found by ServiceLocator, delivering MtopResponseData to the listener.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{listener});
            return;
        }

        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.rehoboam.taskinstance.makeDecision"; //需要调用的接口
        mtopApi.VERSION = "1.0"; //接口版本
        mtopApi.NEED_SESSION = false; //是否需要Session
        mtopApi.NEED_ECODE = false;
        mtopApi.put("taskInstanceId", 2985001L);
        JSONObject extendParams = new JSONObject();
        extendParams.put("aldResourcePackage", 295);
        mtopApi.put("extendParams", extendParams.toJSONString());
        JsonParams.requestAsync(mtopApi, MtopResponseData.class, netService, listener);
    }
}
