/*
 * Shows one tab of search results as a list or staggered grid, and can insert a ranking card next
 * to an offer the user has tapped. A tap stores the row's position, spmc and offerId and passes
 * the trace id, query and offer id to DetailRedEnvTask. When an IPVSuccessEvent from "Page_Search"
 * arrives while the tab is visible, fetchNectCell sends those stored click values to a widget
 * service. If the reply has a non-empty bangdanUrl, a cell is built by the SearchListComponent
 * found in onViewCreated and inserted below the clicked row. Filter route events and visibility
 * changes refresh the request parameters and reload the data.
 */
package com.alibaba.wireless.search.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.dai.redenvtask.DetailRedEnvTask;
import com.alibaba.wireless.dai.redenvtask.IPVSuccessEvent;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity;
import com.alibaba.wireless.search.dynamic.component.list.SearchListComponent;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.decoration.SearchGridItemDecoration;
import com.alibaba.wireless.search.searchmvvm.view.SearchListItemDecoration;
import com.alibaba.wireless.search.dynamic.event.BSRHideEvent;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.search.dynamic.repertory.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class SearchResultListFragment extends CyberDataTrackFragment implements IRouteEventCallback {

    private static final int PAGE_SIZE = 20;


    /**
     * Layout type from the most recent SwitchLayoutEvent; it is written into mParamMap as
     * "pageLayoutType" only when it is non-empty.
     */
    private String mLayoutType;
    private DynamicSearchResultActivity activity;
    private boolean keyword;
    protected boolean isFilterChanged;
    /**
     * Adapter position of the last tapped row, or -1 when no tap has been recorded. fetchNectCell
     * uses it as "spmdIndex" and to work out where the card goes.
     */
    private int clickPosition = -1;
    /**
     * Set in onViewCreated. While it is null, fetchNectCell's reply is ignored and no card is
     * inserted.
     */
    private SearchListComponent searchListComponent;
    private String clickComponentOfferId;
    private String clickComponentSpmc;

    static {
        ReportUtil.addClassCallTime(500396907);
        ReportUtil.addClassCallTime(377835875);
    }

    public static SearchResultListFragment newInstance(Bundle bundle) {
        SearchResultListFragment fragmentResultListFragment = new SearchResultListFragment();
        if (bundle != null) {
            fragmentResultListFragment.setArguments(bundle);
        }
        return fragmentResultListFragment;
    }


    /**
     * Builds the tab's arguments from the current search state: the keyword from the intent, the
     * FilterManager filter parameter and the current layout status. Each flag is stored as the
     * string "true", not as a boolean.
     */
    public static SearchResultListFragment newInstance(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("tabChild", "true");
        bundle.putString("keywords", SearchIntentUtil.getKey(context));
        bundle.putString("request", FilterManager.getInstance().getFilterParam(context));
        bundle.putString("pageLayoutType", LayoutStatusManager.getInstance().getLayoutStatus());
        bundle.putString("isLazy", "true");
        bundle.putString("disable_refresh", "true");
        bundle.putString("staggeredPadding", "true");
        return newInstance(bundle);
    }

    @Override
    public void createCtInstance() {
        // Uses a search-specific instance with its own layout protocol repository. The fragment is
        // set as root and as render listener, so onViewCreated is called back once rendering is
        // done.
        mInstance = new SearchCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations must be matched by the unregistrations in onDestroy. Without them,
        // the buses would still deliver events to a destroyed fragment.
        EventBus.getDefault().register(this);
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER);
        FragmentActivity activity = getActivity();
        // activity stays null when the host is any other type. SearchIntentUtil.getKey is then
        // passed null in the click and fetch paths.
        if (activity != null && activity instanceof DynamicSearchResultActivity) {
            this.activity = (DynamicSearchResultActivity) activity;
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View contentView) {
        super.onViewCreated(instance, contentView);
        if (mInstance.getRenderer() instanceof PageRenderer) {
            // Scans every rendered component and keeps the last SearchListComponent it finds. If
            // there is none, or the renderer is not a PageRenderer, the field stays null and card
            // insertion is skipped.
            for (RocUIComponent component : ((PageRenderer) mInstance.getRenderer()).getAllComponents()) {
                if (component instanceof SearchListComponent) {
                    searchListComponent = (SearchListComponent) component;
                }
            }
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Posts BSRHideEvent as soon as the user starts dragging, not on settling or
                    // fling states.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        EventBus.getDefault().post(new BSRHideEvent());
                    }
                }
            });
            initRecyclerViewDecoration();
            // Only onItemClick does any work; long presses are ignored.
            mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                @Override
                public void onLongItemClick(View view, int position) {

                }

                @Override
                public void onItemClick(View view, int position) {
                    try {
                        clickPosition = position;
                        // The bounds check guards against a position beyond the adapter's
                        // component list, such as a stale touch during a refresh.
                        if (adapter != null && adapter.getComponents() != null && adapter.getComponents().size() > clickPosition){
                            RocUIComponent RocUIComponent = adapter.getComponents().get(clickPosition);
                            if (RocUIComponent != null && RocUIComponent.mRocComponent != null){
                                clickComponentSpmc = RocUIComponent.mRocComponent.getSpmc();
                                if (RocUIComponent.getData() instanceof DinamicComponentData){
                                    DinamicComponentData data = (DinamicComponentData) RocUIComponent.getData();
                                    // Offer id and tracking data are read only when the
                                    // component's "data" entry is a JSON object. For any other
                                    // component, clickComponentOfferId and the red-envelope search
                                    // info keep their earlier values.
                                    if (data.get("data") instanceof JSONObject){
                                        JSONObject jsonObject = data.getJSONObject("data");
                                        if (jsonObject != null){
                                            clickComponentOfferId = jsonObject.getString("offerId");
                                        }
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        // trace_id is added only when the layout protocol is
                                        // present, so the map may hold just query and item_id.
                                        if (mInstance != null && mInstance.getLayoutProtocolDo() != null){
                                            hashMap.put("trace_id", mInstance.getLayoutProtocolDo().traceId);
                                        }
                                        hashMap.put("query", SearchIntentUtil.getKey(activity));
                                        hashMap.put("item_id", clickComponentOfferId);
                                        DetailRedEnvTask.getInstance().updateSearchInfo(hashMap);
                                    }
                                }
                                // For a component whose type equals the empty string, the recorded
                                // position is reset to -1. A later card would then target position
                                // 1 in a grid or 0 in a list.
                                if ("".equals(RocUIComponent.mRocComponent.getComponentDO().getComponentType())){
                                    clickPosition = -1;
                                }
                            }
                        }
                    } catch (Exception e){

                    }
                }
            }));
        }
    }

    protected void initRecyclerViewDecoration() {
        if (mRecyclerView == null) {
            return;
        }
        // Removes the decoration at index 0 until none remain, so switching layouts does not stack
        // spacing. The loop stops early if the entry at index 0 is null.
        while (mRecyclerView.getItemDecorationCount() > 0 && mRecyclerView.getItemDecorationAt(0) != null) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }
        RecyclerView.ItemDecoration itemDecoration;
        // The choice follows LayoutStatusManager's global status, not mLayoutType. "staggered"
        // gets grid spacing and every other value gets list spacing.
        if ("staggered".equals(LayoutStatusManager.getInstance().getLayoutStatus())) {
            itemDecoration = new SearchGridItemDecoration();
        } else {
            itemDecoration = new SearchListItemDecoration();
        }
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IPVSuccessEvent ipvSuccessEvent) {
        // Only the tab the user can see reacts, and only to page views started from search. The
        // event's params are sent as qpInfo.
        if (isVisibleToUser && "Page_Search".equals(ipvSuccessEvent.fromScene)) {
            fetchNectCell(ipvSuccessEvent.params);
        }
    }

    /**
     * Sends one request per page-view event, built from the click fields stored by onItemClick. It
     * returns early when hasInsertCard is true.
     */
    private void fetchNectCell(String qpInfo) {
        if (hasInsertCard) {
            return;
        }
        NetService netService = ServiceManager.get(NetService.class);

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;

        api.put("cid", "searchBillboardService:searchBillboardService");
        api.put("methodName", "execute");

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("offerId", clickComponentOfferId);
        // Besides the click data, the request carries the paging lifecycle id, the keyword, and
        // the optional qpInfo.
        hashMap.put("pageId", PagingUtils.pageLifecycleId);
        hashMap.put("keyWord", SearchIntentUtil.getKey(activity));
        hashMap.put("spmabc", clickComponentSpmc);
        hashMap.put("spmdIndex", clickPosition);
        hashMap.put("qpInfo", qpInfo);

        api.put("params", hashMap);

        netService.asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String message, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()){
                        POJOResponse rs = (POJOResponse)netResult.getData();
                        if (rs != null){
                            JSONObject jsonObject = rs.getData();
                            if (jsonObject != null){
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A reply without bangdanUrl counts as an error and is tracked as
                                // handleBangDanError. Network or API failures return silently
                                // without tracking.
                                if (data != null && !TextUtils.isEmpty(data.getString("bangdanUrl"))){
                                    String cellType = data.getString("cellType");
                                    if (searchListComponent != null){

                                        // The reply's data object is copied into a list-item data
                                        // map, so the list component can build the cell as an
                                        // ordinary row.
                                        ListItemComponentData cellData = new ListItemComponentData();
                                        cellData.putAll(data);
                                        final RocUIComponent component = searchListComponent.createCellComponent(cellData);
                                        // The insertion is posted through Handler_ rather than run
                                        // inside the network callback.
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (component != null){
                                                        // insert after the clicked row: one cell further for grids, directly below for lists
                                                        int targetPosition = clickPosition + 2;
                                                        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager || mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                                            targetPosition = clickPosition + 2;
                                                        } else if (getRecyclerView().getLayoutManager() instanceof LinearLayoutManager){
                                                            targetPosition = clickPosition + 1;
                                                        }
                                                        // Skips positions within one of the previous
                                                        // insertion. For example, with clickPosition 5 in a
                                                        // grid the target is 7; if lastInsertPosition is 6,
                                                        // the difference 1 is not greater than 1 and nothing
                                                        // is inserted. A list layout would give target 6
                                                        // here.
                                                        if (Math.abs(lastInsertPosition - targetPosition) > 1){
                                                            insertCard(component, targetPosition);
                                                            DataTrack.getInstance().customEvent("handleBangDanSuccess");
                                                        }
                                                    }


                                                } catch (Exception e){

                                                }
                                            }
                                        });

                                    }

                                } else {
                                    DataTrack.getInstance().customEvent("handleBangDanError");
                                }
                            }
                        }
                    }

                } catch (Exception e){

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventRouter.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchLayoutEvent event) {
        // Stores the new type for later requests and re-lays out the renderer. Decorations are
        // rebuilt because spacing differs between grid and list.
        mLayoutType = event.getLayoutType();
        if (mInstance != null && mInstance.getRenderer() instanceof PageRenderer) {
            ((PageRenderer) mInstance.getRenderer()).setLayoutType(mLayoutType, true);
        }
        initRecyclerViewDecoration();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent event) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Smooth scrolling from deep in a long list animates through every row before reaching
            // the top.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onFireEvent(IRouteEvent event) {
        JSONObject jsonObject = event.getRouteData();
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        Object request = jsonObject.get("request");
        // A string "request" replaces the filter parameter. It marks the filter as changed unless
        // "isPriceChange" is true: true gives isFilterChanged false, false or absent gives true.
        if (request != null && request instanceof String) {
            mParamMap.put("request", request.toString());
            if (!jsonObject.containsKey("isPriceChange")) {
                isFilterChanged = true;
            }else{
                isFilterChanged = !jsonObject.getBoolean("isPriceChange");
            }
        }
        // Only the visible tab reloads right away, and it clears the flag afterwards. Hidden tabs
        // keep the flag and reload when they become visible.
        if (isVisibleToUser) {
            resetLayoutTypeParam();
            prepareFetchData(true);
            isFilterChanged = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // On becoming visible, the tab pulls the latest shared filter parameter, because
            // filter events may have arrived while it was hidden.
            mParamMap.put("request", FilterManager.getInstance().getFilterParam(getContext()));
        }
        // The data-initiated state is read before the super call, so the reload below happens only
        // if data had loaded before this visibility change. The first load is left to the base
        // class.
        boolean isInit = isDataInitiated;
        resetLayoutTypeParam();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFilterChanged && isInit) {
            prepareFetchData(true);
            isFilterChanged = false;
        }
    }

    private void resetLayoutTypeParam() {
        if (!TextUtils.isEmpty(mLayoutType)) {
            // An empty or null layout type leaves any existing "pageLayoutType" argument in place.
            mParamMap.put("pageLayoutType", mLayoutType);
        }
    }

    @Override
    public boolean isValidEvent(IRouteEvent event) {
        // Accepts only search-filter events from the router, matching the model used to register
        // in onCreate.
        return event.getEventModel() == EventModel.SEARCH_FILTER;
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
