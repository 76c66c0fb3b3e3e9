/*
 * Fragment that shows offer search results in a list view and a grid view at once. It fetches them
 * page by page from the search API and adds a second batch of zero- or low-result offers below
 * when the first page is short. A load starts from requestData, from the delayed first load in
 * onActivityCreated, from loadMore or from a retry screen. Each sets currentPage and a diagnostic
 * path, then goes through requestOfferByPage and loadDataing to the request. offerCallBack first
 * builds item lists in onThreadDataArrive and then binds them to both views in onUIDataArrive. A
 * page under 20 offers on page one starts the zeroCallBack request, which is fed the offer ids
 * gathered while the lists were built.
 */
package com.alibaba.wireless.v5.search.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.I2IResultResponseData;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.v5.request.search.OffersResponseData;
import com.alibaba.wireless.v5.request.search.WapOfferResultOffers;
import com.alibaba.wireless.v5.search.SearchResultActivity;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.util.SearchOfferUtil;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v5search.view.SearchOfferGridRecyclerView;
import com.alibaba.wireless.v5.search.view.SearchOfferLayout;
import com.alibaba.wireless.search.v5search.view.SearchOfferListRecyclerView;
import com.alibaba.wireless.v5.search.view.SearchResultView;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Listens for scrolling from both list-view and recycler-view sources, and each one only shows or
 * hides the parent's button. It also takes load-more requests from both recycler views and item
 * clicks, which it only logs.
 */
public class SearchOffersFragment extends TabPagerBaseFragment implements View.OnClickListener
        , DiagnoseKey, OnRecyclerViewScrollChangeListener ,BaseListView.OnScrollUpDownListener ,AliRecyclerView.OnLoadMoreListener {

    /**
     * searchOfferType is compared only with this value here, and a match switches on the
     * AppMonitor timing stats around the request and the render.
     */
    public static final int SEARCH_OFFER_COMPOSITE = 1;
    public static final int SEARCH_OFFER_SALE = 2;
    public static final int SEARCH_OFFER_PRICE = 3;
    /**
     * Both views get item lists holding the same SearchItemModel instances, so each has the
     * current results whichever one the layout shows.
     */
    private SearchOfferListRecyclerView listRecyclerView = null;
    private SearchOfferGridRecyclerView gridRecyclerView = null;
    /**
     * Created in onCreateView; besides the offers it shows and hides the loading, no-network and
     * no-data overlays.
     */
    private CommonViewStub contentBaseView = null;
    /**
     * The host activity's result view, cast to SearchResultView at every use; it is null until
     * onCreateView runs.
     */
    private CommonViewStub parentView = null;
    /**
     * Kept across recreation as a Parcelable and replaced whenever requestData is given a
     * SearchFilterModel.
     */
    private SearchFilterModel filterModel;
    /**
     * Starts at 1. Fresh loads reset it to 1 and loadMore adds one; page 1 replaces the view
     * contents and may start the zero/less request, while any later page appends.
     */
    private long currentPage = 1L;
    private String tags;
    private String keyword;
    /**
     * Semicolon-joined ids from a short main page, sent with the zero/less request; offers with
     * ids 5, 7, 9 build "5", then "5;7", then "5;7;9".
     */
    private String offerIds;
    private int searchOfferType;
    private String verticalProductFlag;
    /**
     * Offer count of the last main response; a zero here makes zeroCallBack insert its type-4
     * header.
     */
    private int normalOfferNum;
    /**
     * Offer count of the last zero/less response; it decides the type-3 header and the
     * related-words box.
     */
    private int zeroAndLessOfferNum;
    /**
     * New for each request, and stamped on every offer model, the log events and both API calls.
     */
    private String pageId = null;
    /**
     * Pushed to the layout in onActivityCreated, so a value given through setShowType before the
     * views exist still applies.
     */
    private String showType = "img";
    /**
     * Rebuilt on each main response; the grid and list lists hold the same item objects.
     */
    private List<SearchItemModel> searchNormalItemModelGridData;
    private List<SearchItemModel> searchNormalItemModelListData;
    /**
     * Rebuilt on each zero/less response and appended to both views as one shared list object.
     */
    private List<SearchItemModel> searchZeroLessItemModelList;
    /**
     * Diagnostic path of the current main request; buildOfferPath cancels the old one before
     * replacing it.
     */
    private DPath offerPath;
    /**
     * Cloned from offerPath when the zero/less request starts, so that phase is tracked on its
     * own.
     */
    private DPath zeroLessPath;
    /**
     * Retry from the no-network screen rebuilds the path as a refresh and requests again without
     * resetting currentPage, so the page that failed is the one retried.
     */
    private AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            buildOfferPath("path_offer_frag_refresh");
            requestOfferByPage();
        }
    };

    /**
     * Retry from the no-data screen picks one of three outcomes, based on the active filter and on
     * whether the parent has results.
     */
    private AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            // With a filter key set, the filter panel opens so the filter can be changed rather
            // than the same empty query being sent again.
            if (SearchOfferUtil.hasFilterKey(filterModel)) {
                ((SearchResultView) parentView).showSearchFilterView();
            } else {
                // Results flag is set by the data callbacks; with results a refresh request runs,
                // otherwise the whole activity closes.
                if (((SearchResultView) parentView).isHasResult()) {
                    buildOfferPath("path_offer_frag_refresh");
                    requestOfferByPage();
                } else {
                    getActivity().finish();
                }
            }
        }
    };


    /**
     * Cancelling before replacing keeps at most one main path open from this fragment; cancelPath
     * is called even when offerPath is still null.
     */
    private void buildOfferPath(String pathName) {
        DiagnoseMonitor.cancelPath(offerPath);
        offerPath = DiagnoseMonitor.instance().getDPath(pathName, "page_activity", "module_search");
    }

    /**
     * Factory that attaches an empty argument bundle; the search settings come later through the
     * setters.
     */
    public static SearchOffersFragment newInstance() {
        SearchOffersFragment searchOffersFragment = new SearchOffersFragment();
        Bundle args = new Bundle();
        searchOffersFragment.setArguments(args);
        return searchOffersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps a new SearchOfferLayout in a FrameLayout and stores the activity's result view; the
     * host must be a SearchResultActivity or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentBaseView = new SearchOfferLayout(getActivity(), null);
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.addView(contentBaseView);
        parentView = ((SearchResultActivity) getActivity()).getResultView();

        return frameLayout;
    }


    /**
     * Restores the filter, wires both recycler views to this fragment for scroll and load-more and
     * to the parent for feature-word clicks, then schedules the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            filterModel = (SearchFilterModel) (savedInstanceState.get("filterModel"));
        }
        contentBaseView.setVisibility(View.VISIBLE);
        listRecyclerView = ((SearchOfferLayout) contentBaseView).getListRecyclerView();
        listRecyclerView.setRecyclerViewScroll(this);
        listRecyclerView.setOnLoadMoreListener(this);
        listRecyclerView.setFeatureWordClickListener((SearchResultView)parentView);
        listRecyclerView.setVerticalProductFlag(verticalProductFlag);
        gridRecyclerView = ((SearchOfferLayout) contentBaseView).getRecyclerView();
        gridRecyclerView.setRecyclerViewScroll(this);
        gridRecyclerView.setOnLoadMoreListener(this);
        gridRecyclerView.setFeatureWordClickListener((SearchResultView)parentView);
        gridRecyclerView.setVerticalProductFlag(verticalProductFlag);
        // Runs after delayLoadTime and forces page 1, so the first load is a fresh one even if
        // currentPage changed earlier.
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestOfferByPage();
            }
        }, delayLoadTime);
        if (showType != null) {
            ((SearchOfferLayout) contentBaseView).setShowTpye(showType);
        }
    }


    /**
     * Saved here so that onActivityCreated can restore the filter from the same "filterModel" key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("filterModel", filterModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tab changes need no action in this fragment.
     */
    @Override
    public void onTabChanged(int newPosition) {

    }

    /**
     * Scrolling down shows the parent's button and scrolling up hides it; the recycler-view
     * callbacks below do the same.
     */
    @Override
    public void onscrollDown(AbsListView view , float y) {
        ((SearchResultView)parentView).showBtn();
    }

    @Override
    public void onscrollUp(AbsListView view,float y) {
        ((SearchResultView)parentView).hideBtn();
    }

    /**
     * Entry point for a new search; a non-empty "newKey" intent extra replaces the current keyword
     * before anything is sent.
     */
    @Override
    public void requestData(Object object) {
        if (getActivity() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("newKey"))) {
            keyword = getActivity().getIntent().getStringExtra("newKey");
        }
        // The first request is named "path_offer_frag" and every later one is a refresh.
        if (offerPath == null) {
            buildOfferPath("path_offer_frag");
        } else {
            buildOfferPath("path_offer_frag_refresh");
        }
        if (object instanceof SearchFilterModel) {
            filterModel = (SearchFilterModel) object;
        }
        // The views exist only after onActivityCreated. Before then the new path is cancelled, and
        // the stored filter waits for the delayed first load.
        if (listRecyclerView != null && gridRecyclerView != null) {
            listRecyclerView.setNum(0);
            gridRecyclerView.setNum(0);
            if (object instanceof SearchFilterModel) {
                filterModel = (SearchFilterModel) object;
                if(listRecyclerView != null){
                    listRecyclerView.setVerticalProductFlag(verticalProductFlag);
                }
                if(gridRecyclerView != null){
                    gridRecyclerView.setVerticalProductFlag(verticalProductFlag);
                }
            }
            // Any new query starts again from page 1, so onUIDataArrive replaces the lists instead
            // of appending to them.
            currentPage = 1L;
            requestOfferByPage();
        } else {
            offerPath.cancel();
        }
    }

    /**
     * Checks the network, shows the loading overlay, logs the search and then hands off to
     * loadDataing. Without a network it shows the retry screen and fails the path instead.
     */
    private void requestOfferByPage() {
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            // The full-screen loading overlay is skipped for load-more pages, where isGetMore was
            // set by loadMore.
            if (contentBaseView != null && !isGetMore) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        contentBaseView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
                    }
                });
            }
            // A new id is made for every page, load-more included, so the zero/less request uses
            // the id of the page that triggered it.
            pageId = SearchSNUTUtil.generatePageId();
            UTLog.pageButtonClickExt("offerSearch", "type=offerSearch" + ",pageId=" + pageId + ",keyWord=" + keyword);
            if (SEARCH_OFFER_COMPOSITE == searchOfferType) {
                AppMonitor.Stat.begin("SearchOfferResultActivity", "EnterTime", "onDataResponseTime");
            }
            offerIds = null; //重置零长尾
            // While a load is marked in progress no request is sent, and the path just built is
            // cancelled so it is not left open.
            if (!isLoading) {
                loadDataing();
            } else {
                if (offerPath != null) {
                    offerPath.cancel();
                }
            }
        } else {
            if (contentBaseView != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
                    }
                });
            }
            // A failure with no network is recorded under the same phase name that loadDataing
            // starts.
            Properties properties = new DiagnoseProperties();
            properties.put("network", "none");
            DiagnoseMonitor.instance().pathFail(offerPath, "phase_get_data", properties);
        }
    }


    /**
     * Records every request input on the path's get-data phase, then checks the network again
     * before sending the search request, whose result goes to offerCallBack.
     */
    public void loadDataing() {
        Properties properties = new DiagnoseProperties();
        // Latitude and longitude come from the last known location and are passed to the request
        // as strings.
        String latitude = LocateManager.getLastLocation().getLatitude();
        String longtitude = LocateManager.getLastLocation().getLongtitude();
        properties.put("filterModel", JSON.toJSONString(filterModel));
        properties.put("keyword", keyword);
        properties.put("latitude", latitude);
        properties.put("longtitude", longtitude);
        properties.put("sortType", sortType);
        properties.put("sortOrder", sortOrder);
        properties.put("currentPage", currentPage);
        properties.put("verticalProductFlag", verticalProductFlag);
        DiagnoseMonitor.instance().startPhase(offerPath, "phase_get_data", properties);
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            V5RequestApi.requestSearchOffers(keyword, filterModel, latitude, longtitude, null, sortType, sortOrder, currentPage, verticalProductFlag, "", offerCallBack, pageId, "100_1");
        } else {
            properties.put("network", "none");
            DiagnoseMonitor.instance().pathFail(offerPath, "phase_get_data", properties);
        }
    }


    /**
     * Handles main search responses; its two fields carry the built result from onThreadDataArrive
     * to onUIDataArrive.
     */
    private V5RequestListener<OffersResponseData> offerCallBack = new V5RequestListener<OffersResponseData>() {


        private List<SearchOfferModel> listData;
        // Set to false at the start of each response and to true only when the data and its offer
        // list are non-null.
        private boolean hasData = false;

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }

        @Override
        public void onThreadDataArrive(Object o, OffersResponseData data) {
            if (SEARCH_OFFER_COMPOSITE == searchOfferType) {
                AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime", "onDataResponseTime");
            }
            hasData = false;
            if (data != null && data.getOffers() != null && data.getOffers().size() >= 0) {
                hasData = true;
                // Kept for zeroCallBack, which checks whether the main search returned nothing.
                normalOfferNum = data.getOffers().size();
                listData = new ArrayList<SearchOfferModel>();
                searchNormalItemModelListData = new ArrayList<>();
                searchNormalItemModelGridData = new ArrayList<>();
                List<WapOfferResultOffers> offers = data.getOffers();
                for (WapOfferResultOffers offer : offers) {
                    // Each offer becomes one SearchOfferModel tagged with this request's pageId,
                    // wrapped in one SearchItemModel that goes into both the list and the grid
                    // lists.
                    SearchOfferModel searchOfferModel = SearchOfferModel.transToSearchOfferModel(offer);
                    searchOfferModel.setPageId(pageId);
                    searchOfferModel.setItemType(22);
                    listData.add(searchOfferModel);
                    SearchItemModel searchItemModel = new SearchItemModel();
                    searchItemModel.setItemType(22);
                    searchItemModel.setSearchOfferModel(searchOfferModel);
                    searchNormalItemModelListData.add(searchItemModel);
                    searchNormalItemModelGridData.add(searchItemModel);
                    // fewer than a full page: collect the ids for the zero/less-result request
                    if (data.getOffers().size() < 20){
                        // The first id starts the string and each later id is added after a
                        // semicolon.
                        if (offerIds != null) {
                            offerIds = offerIds + ";" + offer.getId();
                        } else {
                            offerIds = String.valueOf(offer.getId());
                        }
                    }
                }



                    ((SearchResultView)parentView).setHasResult(hasData);

            }
        }


        // Binds the lists built in onThreadDataArrive: page 1 replaces the view contents behind a
        // header item and later pages append. It then closes load-more, may start the zero/less
        // request and records success or failure.
        @Override
        public void onUIDataArrive(Object o, OffersResponseData data) {
            try {
                if (SEARCH_OFFER_COMPOSITE == searchOfferType) {
                    AppMonitor.Stat.begin("SearchOfferResultActivity", "EnterTime", "onDataRenderTime");
                    // Category ids of the result go to onResultReturnCallback only for composite
                    // searches.
                    if (data != null && onResultReturnCallback != null) {
                        onResultReturnCallback.onResultReturn(data.getFirstCategoryId(), data.getSecondCategoryId(), data.getLeafCategoryId());
                    }
                }
                if (SearchOffersFragment.this.contentBaseView != null) {
                    SearchOffersFragment.this.contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                    if (hasData) {
                        // Later pages are appended as they are; only page 1 gets a header, feature
                        // words and a scroll back to the top.
                        if (currentPage > 1L) {
                            listRecyclerView.appendList(searchNormalItemModelListData);
                            gridRecyclerView.appendList(searchNormalItemModelGridData);
                        } else {
                            // Header choice, inserted at index 0 of both lists: an activity for a
                            // daixiao user gives type 17 with name, id and param. A daixiao user
                            // with no activity gives type 18 with only the keyword. An activity
                            // for any other user gives type 5, and otherwise a bare type-6 item.
                            OfferResultOffersActivityType activityType = data.getActivityType();
                            boolean isDaixiaoUser = false;
                            if (data.getUserInfo() != null) {
                                isDaixiaoUser = data.getUserInfo().isDaixiaoUser();
                            }
                            if (activityType != null && isDaixiaoUser) {
                                SearchActivityModel searchActivityModel = new SearchActivityModel();
                                searchActivityModel.setActivityName(activityType.getName());
                                searchActivityModel.setKeyWord(keyword);
                                searchActivityModel.setId(activityType.getId());
                                searchActivityModel.setParam(activityType.getParam());
                                SearchItemModel searchItemModel = new SearchItemModel();
                                searchItemModel.setSearchActivityModel(searchActivityModel);
                                searchItemModel.setItemType(17);
                                searchNormalItemModelListData.add(0, searchItemModel);
                                searchNormalItemModelGridData.add(0, searchItemModel);
                            } else if (activityType == null && isDaixiaoUser) {
                                SearchActivityModel searchActivityModel = new SearchActivityModel();
                                searchActivityModel.setKeyWord(keyword);
                                SearchItemModel searchItemModel = new SearchItemModel();
                                searchItemModel.setSearchActivityModel(searchActivityModel);
                                searchItemModel.setItemType(18);
                                searchNormalItemModelListData.add(0, searchItemModel);
                                searchNormalItemModelGridData.add(0, searchItemModel);

                            } else if (activityType != null) {
                                SearchActivityModel searchActivityModel = new SearchActivityModel();
                                searchActivityModel.setActivityName(activityType.getName());
                                searchActivityModel.setKeyWord(keyword);
                                searchActivityModel.setId(activityType.getId());
                                searchActivityModel.setParam(activityType.getParam());
                                SearchItemModel searchItemModel = new SearchItemModel();
                                searchItemModel.setSearchActivityModel(searchActivityModel);
                                searchItemModel.setItemType(5);
                                searchNormalItemModelListData.add(0, searchItemModel);
                                searchNormalItemModelGridData.add(0, searchItemModel);

                            } else {
                                SearchItemModel searchItemModel = new SearchItemModel();
                                searchItemModel.setItemType(6);
                                searchNormalItemModelListData.add(0, searchItemModel);
                                searchNormalItemModelGridData.add(0, searchItemModel);
                            }

                            listRecyclerView.setFeatureWordsData(data.getWords());
                            gridRecyclerView.setFeatureWordsData(data.getWords());
                            listRecyclerView.setList(searchNormalItemModelListData);
                            gridRecyclerView.setList(searchNormalItemModelGridData);
                            listRecyclerView.scrollToPosition(0);
                            gridRecyclerView.scrollToPosition(0);

                        }
                    }
                }
                // Load-more is first re-enabled on both views, then turned off just below when the
                // page came back short.
                listRecyclerView.loadMoreComplete(true);
                gridRecyclerView.loadMoreComplete(true);
                isGetMore = false;


                    // Fewer than 20 offers ends paging. On page 1 it also starts the zero/less
                    // request with offerIds: 12 offers on page 1 stop paging and send those 12
                    // ids, while 12 offers on page 3 only stop paging.
                    if (data.getOffers().size() < 20) {
                        listRecyclerView.loadMoreComplete(false);
                        gridRecyclerView.loadMoreComplete(false);
                        if (1L == currentPage) {
                            DiagnoseMonitor.cancelPath(zeroLessPath);
                            // Any earlier zero/less path is cancelled and the new one copies the
                            // main path, then opens its own phase.
                            zeroLessPath = offerPath.clonePath();
                            DiagnoseMonitor.instance().startPhase(zeroLessPath, "phase_zero_less");
                            UTLog.pageButtonClickExt("offerZeroSearch", "type=offerSearch" + ",pageId=" + pageId + ",keyWord=" + keyword);
                            V5RequestApi.requestZeroAndLessOffers(keyword, offerIds, sortType, 0L, sortOrder, zeroCallBack, pageId);
                        }
                    }


                if (data.getOffers().size() == 0) {
                }

                // The one-diamond new-user flag comes before the plain new-user flag, so the
                // parent is told about at most one of them.
                if (parentView != null && data != null && data.getUserInfo() != null) {
                    if(data.getUserInfo().isTaoNewUserOneDiamond()){
                        ((SearchResultView)parentView).isTaoNewUserOneDiamond();
                    }
                    else if (data.getUserInfo().isNewUser()) {
                        ((SearchResultView)parentView).isShowNewPerson();
                    }
                }

                DiagnoseMonitor.instance().pathSuccess(offerPath);
            } catch (Exception e) {
                DiagnoseMonitor.instance().pathFail(offerPath, "phase_get_data", DiagnoseMonitor.getErrorPro("getOffer", e));
                contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
            } finally {
                // Runs whether binding worked or not, so the render and total timers started for
                // composite searches are always ended.
                if (SEARCH_OFFER_COMPOSITE == searchOfferType) {
                    AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime", "onDataRenderTime");
                    AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime", "totalTime");
                }
            }


            // Placed after the try so it runs on both success and caught failure.
            isLoading = false;
            isLoadOver = true;

        }
    };

    /**
     * Handles the zero/less response by building a block to add below the main results. The block
     * is an optional header, the offers and, when there are offers, a related-words box.
     */
    private V5RequestListener<I2IResultResponseData> zeroCallBack = new V5RequestListener<I2IResultResponseData>() {

        List<SearchOfferModel> listData;
        boolean hasData = false;


        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }


        @Override
        public void onThreadDataArrive(Object o, I2IResultResponseData data) {
            hasData = false;
            if (data != null && data.getOffers() != null && data.getOffers().size() >= 0) {
                zeroAndLessOfferNum = data.getOffers().size();
                listData = new ArrayList<SearchOfferModel>();
                searchZeroLessItemModelList = new ArrayList<>();
                SearchItemModel searchItemModel = new SearchItemModel();
                SearchOfferModel searchOfferModel = new SearchOfferModel();
                // With no main offers a type-4 header is used even if this list is empty too. With
                // main offers a type-3 header is added only when zero/less offers exist, and
                // otherwise there is no header.
                if (normalOfferNum == 0) {
                    searchItemModel.setItemType(4);
                    searchOfferModel.setItemType(4);
                    listData.add(searchOfferModel);
                    searchZeroLessItemModelList.add(searchItemModel);
                } else if (zeroAndLessOfferNum != 0) {
                    searchItemModel.setItemType(3);
                    searchOfferModel.setItemType(3);
                    listData.add(searchOfferModel);
                    searchZeroLessItemModelList.add(searchItemModel);
                }
                List<WapOfferResultOffers> offers = data.getOffers();
                for (WapOfferResultOffers offer : offers) {
                    SearchOfferModel offerData = SearchOfferModel.transToSearchOfferModel(offer);
                    offerData.setPageId(pageId);
                    offerData.setItemType(22);
                    listData.add(offerData);
                    SearchItemModel offerItem = new SearchItemModel();
                    offerItem.setItemType(22);
                    offerItem.setSearchOfferModel(offerData);
                    searchZeroLessItemModelList.add(offerItem);
                }
                // The related-words box appears only next to at least one zero/less offer, so a
                // list of words with no offers shows nothing.
                if (zeroAndLessOfferNum > 0 && !CollectionUtil.isEmpty(data.getRelaviteWords())) {
                    SearchOfferModel searchOfferModel1 = new SearchOfferModel();
                    searchOfferModel1.setRelaviteWords(data.getRelaviteWords());
                    searchOfferModel1.setItemType(2);
                    listData.add(searchOfferModel1);
                    SearchItemModel boxItem = new SearchItemModel();
                    boxItem.setItemType(2);
                    boxItem.setRelaviteWords(data.getRelaviteWords());
                    searchZeroLessItemModelList.add(boxItem);
                }
                // Example: 8 main offers, no zero/less offers and no words gives no header and no
                // items, so hasData stays false and the parent is told there are no results.
                if (listData.size() > 0) {
                    hasData = true;
                }
                ((SearchResultView)parentView).setHasResult(hasData);
            }
        }

        // Turns off load-more on both views and hides the loading overlay, then appends the same
        // zero/less list to both views when it has items.
        @Override
        public void onUIDataArrive(Object o, I2IResultResponseData data) {
            try {
                if (SearchOffersFragment.this.contentBaseView != null) {
                    listRecyclerView.loadMoreComplete(false);
                    gridRecyclerView.loadMoreComplete(false);
                    contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                    if (hasData) {
                        listRecyclerView.appendList(searchZeroLessItemModelList);
                        gridRecyclerView.appendList(searchZeroLessItemModelList);
                    }
                }
                isGetMore = false;
                DiagnoseMonitor.instance().pathSuccess(zeroLessPath);
            } catch (Exception e) {
                DiagnoseMonitor.instance().pathFail(zeroLessPath, "phase_get_data", DiagnoseMonitor.getErrorPro("getZeroLessOffer", e));
                contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
            }
            isLoading = false;
            isLoadOver = true;
        }
    };

    @Override
    public void onClick(View v) {
        // The tag holds the clicked item's offer id. One event is logged for each of the sort
        // types "pop", "booked", "price" and "distance", and other sort types log nothing.
        Object object = v.getTag(R.id.search_offer_list_item);
        if ("pop".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_pop_item_click", "offer_id=" + object);
        }

        if ("booked".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_booked_item_click", "offer_id=" + object);
        }
        if ("price".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_price_item_click", "offer_id=" + object);
        }
        if ("distance".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_distancesort_item_click", "offer_id=" + object);
        }

    }

    /**
     * The new type is stored and applied only once the layout exists; before that only the
     * superclass gets it.
     */
    @Override
    public void setViewShowTypeStr(String showTypeStr) {
        super.setViewShowTypeStr(showTypeStr);
        if (contentBaseView != null) {
            showType = showTypeStr;
            ((SearchOfferLayout) contentBaseView).setShowTpye(showTypeStr);
        }
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Used for the next request and for click logging; it does not reload anything by itself.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public interface OfferDataListener {
        public void offerDataChanged();
    }

    @Override
    public void onRecyclerViewScrollUp(RecyclerView recyclerView ,float y) {
        ((SearchResultView)parentView).hideBtn();
    }

    @Override
    public void onRecyclerViewscrollDown(RecyclerView recyclerView ,float y) {
        ((SearchResultView)parentView).showBtn();
    }

    /**
     * Does nothing without a network, so the page is not skipped. Otherwise it marks the load as
     * load-more, so no overlay appears, moves to the next page and opens a load-more path.
     */
    @Override
    public void loadMore() {
        if (PhoneInfo.checkNetWork(getActivity())) {
            isGetMore = true;
            currentPage += 1L;
            buildOfferPath("path__offer_frag_loadmore");
            requestOfferByPage();
        }
    }

    public void setSearchOfferType(int searchOfferType) {
        this.searchOfferType = searchOfferType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sent with every request, but it reaches the views only in onActivityCreated or when
     * requestData is given a filter model.
     */
    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }
}
