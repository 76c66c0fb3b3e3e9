/*
 * Hosts a home-page tab that renders through a V10HomePageSDKInstance and mixes a recommendation
 * card feed into its list. EventBus events, RecyclerView scroll callbacks and the
 * HomeRecommendInsertRequest callback all drive shared fields: the clicked offerId and its
 * history, a pending insert array, and the intent, loadMore and visibility flags. On resume, the
 * card found by getClickPosition can trigger an insert request. The reply comes back through
 * recommendInsertCard, which places cards right away or keeps them for the next idle scroll.
 * Scroll callbacks also track a running scrollY for the gray effect and time spent in the
 * recommendation area.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;
import com.alibaba.wireless.guess.activeRec.view.IntentInterface;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.guess.component.RecommendRefreshEvent;
import com.alibaba.wireless.guess.event.GuessCardEvent;
import com.alibaba.wireless.guess.homeRecommendInsertCard.HomeRecommendInsertRequest;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.home.event.HomeGuessRefreshEvent;
import com.alibaba.wireless.home.event.HomeHeShenInsertCardEvent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.home.utils.HomeTraceLogger;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory2C;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService;
import com.alibaba.wireless.homebase.service.framework.tracker.page.IPagePerformTrackService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import app.list.TrackingAdapter;
import app.recommend2.PayloadHolder;
import homeevent.HomeScrollToRecEvent;

import co.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.GlobalFlags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class V10SourceFragment2C extends V10HomeTabBaseFragment implements HomeRecommendInsertRequest.CallBack,IntentInterface {
    private static final String TAG = "V10Source2CFragment";
    private NewRecommendComponent mCtPagingListComponent;
    /**
     * Running sum of every dy from onScrolled, reset to 0 by reload and scrollBackTop, and
     * compared with GrayManager's scrollYThreshold to switch the gray effect on or off.
     */
    private int scrollY = 0;
    private boolean isHidden = false;
    /**
     * Set by onIntent when an intention request is sent. The next visible onResume clears it and
     * clickOfferId and skips the click-based request. The saved-instance path of
     * recommendInsertCard also clears it.
     */
    private boolean intent;
    /**
     * True from a LOAD_MORE drag event until the next CommonAssembleEvent; while true, idle
     * scrolls do not retry insertArray.
     */
    private boolean loadMore;
    /**
     * Cards that recommendInsertCard could not place yet; retried on each idle scroll and set to
     * null once the first card is inserted.
     */
    private JSONArray insertArray = null;
    private BroadcastReceiver mnnReceiver;
    /**
     * OfferId of the card located on resume; the empty string means none. isQueried and
     * addClickedOfferId both read it.
     */
    private String clickOfferId = "";
    private boolean methodAbType;
    private boolean getIntentAB;
    private boolean showIcon;
    /**
     * OfferIds already sent in an insert request, so returning from the same card does not send it
     * again.
     */
    private ArrayList<String> clickedOfferIdList = new ArrayList<String>();
    /**
     * Stays -1 until getListComponentIndex finds a NewRecommendComponent. The index is then used
     * as a RecyclerView child index, a scroll position and a guard in scrollToRecommend.
     */
    private int listViewIndex = -1;
    /**
     * Child view at listViewIndex, captured by the delayed lookup in getRecommendViewTop;
     * scrollToRecommend smooth-scrolls by its top.
     */
    private View mTargetView = null;
    /**
     * Set by GuessCardEvent; while true, the next refreshAllGuessCards skips its click tracking,
     * and that call then resets it.
     */
    private boolean guessBackFromHome = false;
    /**
     * Payload from the last PayloadHolder event, consumed and cleared by refreshAllGuessCards.
     */
    private JSONObject guessRefreshWithODInfo = null;

    /**
     * Injected through setServiceCenter; while it is null, both sub-service getters return null
     * and their calls are skipped.
     */
    private ServiceCenter mServiceCenter = null;

    private ISubPageLifeCycleService mSubPageLifeCycleService = null;

    private IPagePerformTrackService mPagePerformTrackService = null;

    private ActiveRecPanel activeRecHelper;

    /**
     * True while the last idle scroll ended with the recommendation area reached (last visible
     * position at least stickPosition + 2).
     */
    private boolean isGuessAppear;

    /**
     * SystemClock.elapsedRealtime stamp at which the recommendation area was reached; 0 means no
     * timing is running.
     */
    private long guessAppearTime;

    /**
     * Keeps registerValidLister from adding a second scroll listener if onViewCreated runs again.
     */
    private boolean isRegisterValidLister = false;
    /**
     * True between pageAppear and pageDisAppear; onResume only looks for a clicked card while it
     * is true.
     */
    private boolean sourceFragmentIsVisible;

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        HomeManager.init();
    }

    public static V10SourceFragment2C newInstance() {
        return new V10SourceFragment2C();
    }

    @Override
    public void createCtInstance() {
        // The repertory gets an empty extra-params map plus the page url and getPosition().
        // Registering this fragment as render listener is what routes onRenderSuccess and
        // onException here.
        HashMap<String, String> params = new HashMap<>();
        mInstance = new V10HomePageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory2C(url,params, getPosition()));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public String getJavaClassName() {
        return "V10SourceFragment2C";
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }


    @Override
    public int getListFooterLayoutId() {
        return super.getListFooterLayoutId();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second register call, which greenrobot EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Forwarding to the sub-page lifecycle service needs setServiceCenter to have been called
        // before onCreate; otherwise it is skipped.
        if(getSubPageLifeCycleService() != null){
            getSubPageLifeCycleService().onCreate(savedInstanceState, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mnnReceiver != null) {
            getContext().unregisterReceiver(mnnReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(getSubPageLifeCycleService() != null){
            getSubPageLifeCycleService().onDestroy(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only LOAD_MORE sets the flag; other drag actions leave it as it is.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadMore = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        loadMore = false;
    }

    @Subscribe
    public void heShenInsertCard(HomeHeShenInsertCardEvent heShenInsertCardEvent){
        // Inserts with the same arguments as the non-saved path of recommendInsertCard, without
        // its scroll-state check.
        insertCard(heShenInsertCardEvent.cardObject, 2,0);
    }
    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        HomeTraceLogger.homeV9RenderFail(errCode, msg);
        // A render failure also posts HomeRenderFinishEvent, so subscribers hear about both
        // outcomes.
        EventBus.getDefault().post(new HomeRenderFinishEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, even when the fragment is not marked visible.
        refreshComponentWhenResume();
        if (sourceFragmentIsVisible){
            // The resume that follows an intention request consumes the flag and returns early, so
            // refreshAllGuessCards is skipped this time.
            if (intent) {
                intent = false;
                clickOfferId = "";
                return;
            }
            try {
                int clickToBeFound = getClickPosition();
                //插卡位置
                int insertItem = Integer.parseInt(OrangeConfig.getInstance().getConfig("1688_android_guess_wind_config", "insertIndex", "10"));
                // Example: stickPosition 3 and insertIndex 10 make a click at 13 qualify (13 - 3 =
                // 10), while a click at 12 does not. A negative click position means nothing was
                // found.
                if (clickToBeFound >= 0 && ((clickToBeFound - stickPosition) >= insertItem)) {
                    List<RocUIComponent> cards = adapter.getComponents();
                    // The return statements here and below also skip refreshAllGuessCards, so its
                    // flags survive until a later resume.
                    if (clickToBeFound >= cards.size()) {
                        return;
                    }
                    RocUIComponent appearMoreItem = cards.get(clickToBeFound);
                    // A component whose data is not DinamicComponentData throws
                    // ClassCastException, which the catch below handles.
                    DinamicComponentData data = (DinamicComponentData)appearMoreItem.getData();
                    if (!data.containsKey("offerId")) {
                        return;
                    }
                    clickOfferId = (String)data.get("offerId");
                    if (TextUtils.isEmpty(clickOfferId)) {
                        clickOfferId = "";
                    } else if (!isQueried()) {
                        JSONObject trackInfo = (JSONObject)data.get("trackInfo");
                        String spmd = null;
                        if (trackInfo != null) {
                            spmd = trackInfo.getString("spmd");
                        }
                        //!根据offerId查询对应的推荐位信息
                        new HomeRecommendInsertRequest(this, clickOfferId).getHomeRecommendInsertInfo(spmd, "dynamic_insert", null);
                        addClickedOfferId();
                    }
                }
            } catch (Exception ex) {
                // Release builds swallow the exception and continue; debuggable builds rethrow it,
                // which also skips refreshAllGuessCards.
                ex.printStackTrace();
                if (GlobalFlags.isDebuggable()) {
                    throw ex;
                }
            }
        }
        // Runs after the click handling, so a pending guess payload is tracked and then cleared on
        // this resume.
        refreshAllGuessCards();
    }



    @Override
    public int getPosition() {
        // Value passed into HomeLayoutProtocolRepertory2C by createCtInstance.
        return 1;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View rootView) {
        super.onViewCreated(instance, rootView);

        // Monitoring is switched on only when the adapter is a TrackingAdapter.
        if (adapter instanceof TrackingAdapter) {
            ((TrackingAdapter)adapter).enableMonitor();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the last visible position decides both the ActiveRecPanel
                // state and the stay-time tracking.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = findLastVisibleItemPosition();
                    attachActiveRecHelperWithRecyclerView(lastVisibleItem);
                    attachGuessStayTimeTrackerWithRecyclerView(lastVisibleItem);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum is updated before the window checks below, so scrollY keeps counting
                // even when the gray update is skipped.
                scrollY = scrollY + dy;
                if (getActivity() == null || getActivity().getWindow() == null
                        || getActivity().getWindow().getDecorView() == null) {
                    return;
                }
                // A negative threshold turns the scroll-driven gray toggle off completely.
                if(0 > GrayManager.getInstance().scrollYThreshold()){
                    return;
                }
                // Example with a threshold of 200: scrollY 150 applies the gray effect, and
                // scrollY 250 clears it.
                if(scrollY <= GrayManager.getInstance().scrollYThreshold()) {
                    GrayManager.getInstance().makeViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
                } else {
                    GrayManager.getInstance().clearViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
                }
            }
        });
        registerValidLister();
        getRecommendViewTop();
    }

    private void getRecommendViewTop() {
        // After the index has been found once, later calls do nothing.
        if (listViewIndex != -1) {
            return;
        }
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 800 ms later on the main handler. If no component is found then,
                // listViewIndex stays -1 and mTargetView stays as it was.
                getListComponentIndex();
                if (listViewIndex != -1 && mRecyclerView!=null) {
                    View view = mRecyclerView.getChildAt(listViewIndex);
                    if (view != null) {
                        mTargetView = view;
                    }
                }
            }
        }, 800 );
    }

    /**
     * 获取目标组件的Index
     */
    private void getListComponentIndex() {
    	 // Only a ListPageRenderer is searched; any other renderer leaves both fields unchanged.
    	 if (mInstance.getRenderer() instanceof ListPageRenderer) {
             ListPageRenderer pageRenderer = (ListPageRenderer) mInstance.getRenderer();
             List<RocUIComponent> components = pageRenderer.getAllComponents();
             for (int i = 0; i < components.size(); i++) {
                 RocUIComponent component = components.get(i);
             if (getArguments() != null) {
            	if(component instanceof NewRecommendComponent){
            		// The last NewRecommendComponent wins, and nothing happens when there are no
            		// arguments.
            		mCtPagingListComponent = (NewRecommendComponent) component;
            		listViewIndex=i;
            	}
               }
    		}
    	}
    }
    
    /**
     * Same search as getListComponentIndex but without touching listViewIndex. The
     * HomeGuessRefreshEvent handler uses it to find the component again after reload cleared it.
     */
    private void getListComponent(){
    	 if (mInstance.getRenderer() instanceof ListPageRenderer) {
             ListPageRenderer pageRenderer = (ListPageRenderer) mInstance.getRenderer();
             List<RocUIComponent> components = pageRenderer.getAllComponents();
             for (RocUIComponent component : components) {
            	 if (getArguments() != null) {
            		if(component instanceof NewRecommendComponent)
            			mCtPagingListComponent = (NewRecommendComponent) component;
            	}
    		}
    	}
    }

    @Override
    public void reload() {
        super.reload();
        // ScrollY restarts from 0 so the gray logic matches a list back at the top; it is
        // re-applied only when the tab is not hidden.
        scrollY = 0;

        if (!isHidden && getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
        }
        // Cleared so that the next guess refresh looks the component up again in the reloaded
        // renderer.
        mCtPagingListComponent = null;
    }

    @Override
    public void scrollBackTop() {
        super.scrollBackTop();
        scrollY = 0;
        if (!isHidden && getActivity() != null && getActivity().getWindow() != null) {
            GrayManager.getInstance().makeViewGrayForScroll(scrollY, getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored for reload and scrollBackTop, which skip the gray update while the tab is hidden.
        isHidden = hidden;
        if (hidden == false) {
            refreshComponentWhenResume();
        }
    }

    public void refreshComponentWhenResume() {
        // Refreshes only when the fragment is visible and the SDK instance already exists.
        if (isVisible() && mInstance != null) {
            mInstance.refreshComponents();
        }
    }

    /**
     * Callback of HomeRecommendInsertRequest. With isOnSaveInstance false, each card is inserted
     * right away. With true, only the first card is placed, relative to the visible range, or the
     * whole array is kept in insertArray for the next idle scroll.
     */
    @Override
    public void recommendInsertCard(JSONArray insertArray, boolean isOnSaveInstance) {
        if (isOnSaveInstance == false) {
            if (insertArray != null) {
                for (int i = 0; i < insertArray.size(); i++) {
                    JSONObject insertCard = insertArray.getJSONObject(i);
                    // A card that arrives while the list is scrolling or laying out is dropped on
                    // this path, not kept.
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && ((mRecyclerView.isComputingLayout() == false))) {
                        insertCard(insertCard, 2, 0);
                    }
                }
            }
        } else {
            intent = false;
            // A null or empty array, or any other layout manager, leaves the stored insertArray
            // unchanged.
            if (insertArray != null && insertArray.size() > 0 && mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                // Both arrays hold one position per span, and only spans 0 and 1 are read below,
                // hence the length > 1 checks.
                int[] findFirstCompletelyVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                int[] findLastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);

                if (findFirstCompletelyVisibleItemPositions != null && findFirstCompletelyVisibleItemPositions.length > 1) {
                    // Placement happens only once the top of both spans is below stickPosition.
                    if (Math.min(findFirstCompletelyVisibleItemPositions[0], findFirstCompletelyVisibleItemPositions[1]) > stickPosition) {
                        JSONObject insertCard = insertArray.getJSONObject(0);
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && ((mRecyclerView.isComputingLayout() == false))) {
                            hasInsertCard = false;
                            if (findLastVisibleItemPositions != null && findLastVisibleItemPositions.length > 1) {
                                // Example: first visible positions (12, 13) and last (18, 19) give
                                // 12 + 4 = 16 <= 19, so the card goes to 16. With last (13, 14),
                                // 16 > 14, so it goes to min(13, 14) = 13.
                                if ((Math.min(findFirstCompletelyVisibleItemPositions[0], findFirstCompletelyVisibleItemPositions[1]) + 4) <= Math.max(findLastVisibleItemPositions[0], findLastVisibleItemPositions[1])) {
                                    insertCardToPosition(insertCard, Math.min(findFirstCompletelyVisibleItemPositions[0], findFirstCompletelyVisibleItemPositions[1]) + 4, 0);
                                    clickOfferId = "";
                                    this.insertArray = null;
                                } else {
                                    insertCardToPosition(insertCard, Math.min(findLastVisibleItemPositions[0], findLastVisibleItemPositions[1]),0);
                                    clickOfferId = "";
                                    this.insertArray = null;
                                }
                            } else {
                                // Each case that cannot place the card keeps the array, so the
                                // idle listener in registerValidLister tries again.
                                this.insertArray = insertArray;
                            }

                        } else {
                            this.insertArray = insertArray;
                        }
                    } else {
                        this.insertArray = insertArray;
                    }
                } else {
                    this.insertArray = insertArray;
                }
            }
        }
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isQueried(){
        // A null or empty history means the current offerId has not been queried.
        if (clickedOfferIdList == null || clickedOfferIdList.size() == 0) {
            return false;
        }
        if (clickedOfferIdList.contains(clickOfferId)) {
            return true;
        }
        return false;
    }

    public void addClickedOfferId(){
        // The list is recreated if it is null, so adding never fails.
        if (clickedOfferIdList == null) {
            clickedOfferIdList = new ArrayList<String>();
        }
        clickedOfferIdList.add(clickOfferId);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFromHomeEvent(GuessCardEvent event){
        guessBackFromHome = true;
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshGuessEvent(PayloadHolder event){
        // A payload is kept for the next resume; an event without one scrolls the list back to the
        // top, and a null event is ignored.
        if (event != null && event.payload != null) {
            guessRefreshWithODInfo = event.payload;
        } else if (event != null) {
            scrollBackTop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHomeScrollToRec(HomeScrollToRecEvent event){
        scrollToRecommend();
    }

    @Override
    public void onIntent(HashMap<String, Object> data) {
        String offerId = "";
        String trackSpmd = "";
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
            NestedStaggeredGridLayoutManager nestedStaggeredGridLayoutManager = (NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            int [] firstVisibleItems = new int[nestedStaggeredGridLayoutManager.getSpanCount()];
            nestedStaggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
            if (firstVisibleItems != null && firstVisibleItems.length > 1 && adapter != null) {
                // Reads the card just after span 1's first visible position; for example, first
                // visible (5, 6) selects component 7.
                int index = firstVisibleItems[1] + 1;
                RocUIComponent firstCardComponent = (adapter.getComponents() != null && adapter.getComponents().size() > index) ? adapter.getComponents().get(index) : null;
                if (firstCardComponent != null && firstCardComponent.getData() instanceof DinamicComponentData) {
                    DinamicComponentData firstCardDinamicComponentData = (DinamicComponentData) firstCardComponent.getData();
                    offerId = firstCardDinamicComponentData.getString("offerId");
                    JSONObject trackInfo = (JSONObject) firstCardDinamicComponentData.get("trackInfo");
                    trackSpmd = trackInfo != null ? trackInfo.getString("spmd") : "";
                }
            }
        }
        // A request needs both an offerId and an spmd; a missing trackInfo gives an empty spmd,
        // and nothing is sent.
        if(!TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(trackSpmd)) {
            //!根据offerId查询对应的推荐位信息
            HomeRecommendInsertRequest request = new HomeRecommendInsertRequest(this, offerId);
            // Only a String result other than "false" sends the intention request; setting intent
            // makes the next visible resume skip the click-based request.
            if (data.get("result") instanceof String && !TextUtils.equals((String) data.get("result"), "false")) {
                intent = true;
                UTLog.customEvent("guess_mnn_result_true", "data", "false");
                request.getHomeRecommendInsertInfo(trackSpmd, "dynamic_insert_intention", data.get("result"));
            }
        }
    }

    private void refreshAllGuessCards() {
        try {
            // Click tracking fires only when a payload is waiting and the return did not come
            // through GuessCardEvent; a non-String offerId or spm-cnt is left out of the args.
            if (!guessBackFromHome && guessRefreshWithODInfo != null) {
                HashMap<String, String> args = new HashMap<>();
                args.put("refreshTag", "odAllRefresh");
                Object offerId = guessRefreshWithODInfo.get("offerId");
                Object spmCntS = guessRefreshWithODInfo.get("spm-cnt");
                if(offerId instanceof String) {
                    args.put("offerId", (String)offerId);
                }
                if(spmCntS instanceof String){
                    args.put("sourceSpmCnt", (String)spmCntS);
                }
                DataTrack.getInstance().viewClick("", "", args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both flags are reset even when tracking was skipped or threw.
        guessBackFromHome = false;
        guessRefreshWithODInfo = null;
    }

    private void scrollToRecommend() {
        // The index is looked up on demand here if the delayed lookup has not found it yet.
        if (listViewIndex == -1) {
            getListComponentIndex();
        }
        // An index of 0 or -1 means there is nothing to scroll to.
        if (listViewIndex > 0) {
            int targetPosition = -1;
            // Other RecyclerView types leave targetPosition at -1, so the smooth-scroll branch is
            // taken.
            if (mRecyclerView instanceof PartnerRecyclerView) {
                targetPosition = ((PartnerRecyclerView)mRecyclerView).findFirstCompletelyVisibleItemPosition();
            }
            // At or past the feed, the list jumps to it directly. Above it, the list
            // smooth-scrolls by the captured view's top, and nothing happens if no view was
            // captured.
            if (targetPosition >= listViewIndex) {
                mRecyclerView.scrollToPosition(listViewIndex);
            } else {
                View estimateRecommendTopView = mTargetView;
                if (estimateRecommendTopView != null) {
                    mRecyclerView.smoothScrollBy(0, estimateRecommendTopView.getTop());
                }
            }
        }
    }

    private void registerValidLister() {
        if (!isRegisterValidLister) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // CurDeltaY is the total dy since registration and lastDeltaY its value when the
                // latest drag began. Example: 300 at drag start and 1100 at idle log px2dip(800)
                // as contentOffset and px2dip(1100) as the total.
                int curDeltaY = 0;
                int lastDeltaY = 0;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //滑动停止
                        HashMap<String, String> logMap = new HashMap<>();
                        logMap.put("contentOffset", "" + DensityUtil2.px2dip(curDeltaY - lastDeltaY));
                        logMap.put("totalContentOffset", "" + DensityUtil2.px2dip(curDeltaY));
                        logMap.put("spm-cnt", getPageSpm());
                        UTLog.customEvent("home_guess_scroll", logMap);
                        // At idle, a pending insert is retried unless a load-more is under way.
                        if (insertArray != null && !loadMore) {
                            recommendInsertCard(insertArray, true);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        //开始拖曳
                        lastDeltaY = curDeltaY;
                    }
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    curDeltaY += dy;
                }
            });
        }
        // Set after the check, so any later call returns without adding a listener.
        isRegisterValidLister = true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RecommendRefreshEvent refreshEvent) {
        // Only refreshes whose data came from the network report display timing and scroll to the
        // top.
        if (mRecyclerView != null && HomeDataBindingManager.requestFromNet) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if(getPagePerformTrackService() != null){
                        getPagePerformTrackService().onDisplayT();
                    }
                    FalcoTraceHelper.INSTANCE.addTag(FalcoTraceHelper.INSTANCE.getHomeSecondRenderSpan(), "newRecommend", "false");
                    FalcoTraceHelper.INSTANCE.traceHomeSecondRenderEnd("", TAG);
                }
            });

            // Half a second later the list returns to the top; mRecyclerView is checked again
            // because the field may have been cleared by then.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                   if (mRecyclerView != null) {
                       mRecyclerView.scrollToPosition(0);
                    }
                   AppLogger.log("RocBase", "scrollToPosition 0");
                }
            },500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeGuessRefreshEvent event) {
        UTLog.customEvent("guess_back_Refresh", "data",  "true");


        // With any other layout manager, the event is only logged.
        if (mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
            NestedStaggeredGridLayoutManager nestedStaggeredGridLayoutManager = (NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();

            // Brings stickPosition to the top before the feed reloads.
            nestedStaggeredGridLayoutManager.scrollToPositionWithOffset(stickPosition, 0);

            if(mCtPagingListComponent == null){
                getListComponent();
            }
            HashMap<String,String> params = new HashMap<>();
            if (mCtPagingListComponent != null) {
                // Component data is cleared and the page option backRefresh set to "true" before
                // loadData, so the reload runs with both in place.
                mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
                if (mPageContext != null && mPageContext.getOption() != null) {
                    mPageContext.getOption().put("backRefresh", "true");
                }
                mCtPagingListComponent.loadData();
            }

        }

    }

    @Override
    public void pageAppear() {
        // The interactive manager hears about the resume only while the user-visible hint is true.
        if (getUserVisibleHint()) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }


        super.pageAppear();
        if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null) {
            // Returning to a page whose recommendation area was in view restarts the stay timer
            // from now.
            if (isGuessAppear) {
                guessAppearTime = SystemClock.elapsedRealtime();
            }
        }
        sourceFragmentIsVisible = true;
    }

    @Override
    public void pageDisAppear(boolean jump) {
        super.pageDisAppear(jump);
        // A jump away logs stay time even when the visibility checks fail.
        if (jump || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null && isGuessAppear) {
                long stayTime = SystemClock.elapsedRealtime() - guessAppearTime;
                HashMap<String, String> logMap = new HashMap<String, String>();
                logMap.put("stayTime", String.valueOf(stayTime));
                logMap.put("pageName", getPageName());
                UTLog.customEvent("homeRecommendStayTime", logMap);
            }
        }
        sourceFragmentIsVisible = false;
    }
    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        // Pull-to-refresh clears the static selection and any panel filter before GrayManager
        // re-checks the gray state.
        ActiveRecPanel.resetSelection();
        if (activeRecHelper != null) {
            activeRecHelper.resetFilter();
        }
        if (getActivity() != null && getActivity().getWindow() != null
                && getActivity().getWindow().getDecorView() != null) {
            GrayManager.getInstance().checkGrayOnPullRefresh(getActivity().getWindow().getDecorView());
        }
    }

    private void attachActiveRecHelperWithRecyclerView(int lastVisiblePosition) {
        // Example: stickPosition 3 requires a last visible position of at least 13. The first
        // qualifying idle scroll only constructs the panel; later ones call show.
        if (showIcon && lastVisiblePosition >= stickPosition + 10) {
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

    private void attachGuessStayTimeTrackerWithRecyclerView(int lastVisiblePosition) {
        // The timer starts on the first idle scroll in range and is not reset by later ones.
        // Leaving the range logs the elapsed time once, then resets both fields.
        if (lastVisiblePosition >= stickPosition + 2) {
            // we are within guess recommended cards
            isGuessAppear = true;
            if (guessAppearTime == 0) {
                guessAppearTime = SystemClock.elapsedRealtime();
            }
        } else {
            if (isGuessAppear && guessAppearTime > 0) {
                long stayTime = SystemClock.elapsedRealtime() - guessAppearTime;
                HashMap<String, String> logMap = new HashMap<String, String>();
                logMap.put("stayTime", String.valueOf(stayTime));
                logMap.put("pageName", getPageName());
                UTLog.customEvent("homeRecommendStayTime", logMap);
            }
            isGuessAppear = false;
            guessAppearTime = 0;
        }
    }

    /**
     * True only for a VISIBLE, shown view with at least half of its area on screen; a null view
     * gives false.
     */
    private boolean checkExposureViewDimension(View view) throws Throwable {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (!view.isShown()) {
                return false;
            }

            double exposureRatio = viewSize(view);

            if (exposureRatio >= 0.5) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Ratio of visible area to full area. Example: a 100x200 view with a visible rect of 100x80
     * gives 0.4. It is 0 when the view is off screen or has zero size.
     */
    private double viewSize(View view) throws Throwable {
        Rect view_visible = new Rect();
        int view_H = view.getWidth();
        int view_V = view.getHeight();
        boolean visible = view.getGlobalVisibleRect(view_visible);
        if (visible && ((view_H) * (view_V) > 0)) {
            return view_visible.width() * view_visible.height() * 1.0 / ((view_H) * (view_V));
        } else {
            return 0;
        }
    }

    @Nullable
    public final ISubPageLifeCycleService getSubPageLifeCycleService(){
        // The lookup is cached once it returns non-null and retried on each call while it is still
        // null.
        if(mSubPageLifeCycleService == null && mServiceCenter !=null){
            mSubPageLifeCycleService = mServiceCenter.findSubService(ISubPageLifeCycleService.class);
        }
        return mSubPageLifeCycleService;
    }
    @Nullable
    public final IPagePerformTrackService getPagePerformTrackService(){
        if(mPagePerformTrackService == null && mServiceCenter !=null){
            mPagePerformTrackService = mServiceCenter.findSubService(IPagePerformTrackService.class);
        }
        return mPagePerformTrackService;
    }

    public final void setServiceCenter(@NotNull ServiceCenter serviceCenter){
        mServiceCenter = serviceCenter;
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        // Every successful render logs success and sends the search-bar exposure event built from
        // the layout protocol's spmb.
        super.onRenderSuccess(instance, width, height);
        HomeTraceLogger.homeV9RenderSuccess();
        HashMap trackArgs = e.a("spm-cnt", instance.getLayoutProtocolDo().getSpmb());
        DataTrack.getInstance().viewExpose(null, "v10_home_search_bar_expose", 0, trackArgs);
    }
}
