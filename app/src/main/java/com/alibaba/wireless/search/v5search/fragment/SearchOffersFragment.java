/*
 * Runs one tab of a search result screen: it requests pages of offers for a keyword and filter and
 * shows the same items in both a list and a grid recycler view inside one SearchOfferLayout. A
 * fresh search (requestData, or the delayed first load in onActivityCreated) resets to page 1,
 * while loadMore advances the page. Both paths go through requestOfferByPage and loadDataing to
 * SearchRequestApi, whose answer arrives in offerCallBack. offerCallBack first builds item lists
 * into fields, then sets or appends them on the views. When page 1 returns fewer than 20 offers,
 * it sends a second request handled by zeroCallBack, which appends its items. Progress and
 * failures are recorded on DiagnoseMonitor paths held in offerPath and zeroLessPath.
 */
package com.alibaba.wireless.search.v5search.fragment;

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
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.I2IResultResponseData;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.request.search.WapOfferResultOffers;
import com.alibaba.wireless.search.v5search.SearchResultActivity;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.util.SearchOfferUtil;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v5search.view.SearchOfferGridRecyclerView;
import com.alibaba.wireless.search.v5search.view.SearchOfferLayout;
import com.alibaba.wireless.search.v5search.view.SearchOfferListRecyclerView;
import com.alibaba.wireless.search.v5search.view.SearchResultView;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Registers itself with both recycler views as scroll and load-more listener, and forwards scroll
 * direction to the host SearchResultView so it can show or hide its button.
 */
public class SearchOffersFragment extends TabPagerBaseFragment implements View.OnClickListener, DiagnoseKey, OnRecyclerViewScrollChangeListener, BaseListView.OnScrollUpDownListener, AliRecyclerView.OnLoadMoreListener {

    public static final int SEARCH_OFFER_COMPOSITE = 0x01;
    public static final int SEARCH_OFFER_SALE = 0x02;
    public static final int SEARCH_OFFER_PRICE = 0x03;

    /**
     * Both views always receive the same item data; which one is visible is decided by showType
     * through SearchOfferLayout.setShowTpye.
     */
    private SearchOfferListRecyclerView listRecyclerView = null;
    private SearchOfferGridRecyclerView gridRecyclerView = null;
    /**
     * Holds the SearchOfferLayout that owns both recycler views and also displays the loading,
     * no-network and no-data states.
     */
    private CommonViewStub contentBaseView = null;
    /**
     * Comes from the hosting SearchResultActivity and is cast to SearchResultView wherever it is
     * used, so the result view must be of that type.
     */
    private CommonViewStub parentView = null;
    private SearchFilterModel filterModel;
    /**
     * One-based page number: reset to 1 on a new search and incremented by loadMore; a value above
     * 1 makes the response append instead of replace.
     */
    private long currentPage = 1;
    /**
     * Regenerated for every request, then stamped onto every offer model and into the tracking
     * parameters of that request.
     */
    private String pageId = null;
    private String showType = "img";
    /**
     * Diagnose path for the main offer request; zeroLessPath is a clone of it used for the
     * follow-up zero-price request.
     */
    private DPath offerPath;
    private DPath zeroLessPath;

    /**
     * Only the value 1 has an effect here: it turns on the AppMonitor timings and the category
     * callback in offerCallBack.
     */
    private int searchOfferType;//决定请求offer的类型 1为综合回调，2为销量

    /**
     * Sent with every offer request and pushed to both recycler views.
     */
    private String verticalProductFlag;//行业标

    /**
     * The list and grid lists are separate ArrayLists that hold the same SearchItemModel
     * instances, so a header inserted into one must also be inserted into the other.
     */
    private List<SearchItemModel> searchNormalItemModelListData;
    private List<SearchItemModel> searchNormalItemModelGridData;
    /**
     * Items from the zero-price request; this single list is appended to both views.
     */
    private List<SearchItemModel> searchZeroLessItemModelList;
    private String keyword;
    /**
     * Semicolon-joined ids of the current page, cleared before each request and filled only when a
     * page has fewer than 20 offers; it is passed to the zero-price request.
     */
    private String offerIds;
    /**
     * Read by zeroCallBack to pick which header item starts the zero-price block.
     */
    private int normalOfferNum;//正常offer的的数量
    private int zeroAndLessOfferNum;//0元和不满起批量offer的数量
    private String tags;//列表打标

    static {
        ReportUtil.addClassCallTime(-530866147);
        ReportUtil.addClassCallTime(104400744);
        ReportUtil.addClassCallTime(-1782918594);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(73252896);
        ReportUtil.addClassCallTime(671189019);
    }

    /**
     * Cancels the current path before a new one with the given name replaces it, so the field
     * tracks only the latest request.
     */
    private void buildOfferPath(String name) {
        DiagnoseMonitor.cancelPath(offerPath);
        offerPath = DiagnoseMonitor.instance().getDPath(name, "page_activity", "module_search");
    }

    /**
     * Creates the fragment with an empty Bundle; keyword, sort, type and flag are supplied through
     * the setters below instead of arguments.
     */
    public static SearchOffersFragment newInstance() {
        SearchOffersFragment fragment = new SearchOffersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is wrapped in a plain FrameLayout. The result view is taken from the host,
        // which must therefore be a SearchResultActivity for the cast to succeed.
        contentBaseView = new SearchOfferLayout(getActivity(), null);
        FrameLayout framelayout = new FrameLayout(container.getContext());
        framelayout.addView(contentBaseView);
        parentView = ((SearchResultActivity) getActivity()).getResultView();
        return framelayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the filter saved by onSaveInstanceState, so a recreated fragment reloads with
        // the same filter.
        if (savedInstanceState != null) {
            filterModel = (SearchFilterModel) savedInstanceState.get("filterModel");
        }

        contentBaseView.setVisibility(View.VISIBLE);
        // Both recycler views are wired identically so either one can be shown with the same
        // behaviour.
        listRecyclerView = ((SearchOfferLayout) contentBaseView).getListRecyclerView();
        listRecyclerView.setRecyclerViewScroll(this);
        listRecyclerView.setOnLoadMoreListener(this);
        listRecyclerView.setFeatureWordClickListener((SearchResultView) parentView);
        listRecyclerView.setVerticalProductFlag(verticalProductFlag);
        gridRecyclerView = ((SearchOfferLayout) contentBaseView).getRecyclerView();
        gridRecyclerView.setRecyclerViewScroll(this);
        gridRecyclerView.setOnLoadMoreListener(this);
        gridRecyclerView.setFeatureWordClickListener((SearchResultView) parentView);
        gridRecyclerView.setVerticalProductFlag(verticalProductFlag);
        // The first load runs after delayLoadTime on Handler_, starting at page 1 with whatever
        // keyword and filterModel have been set by then.
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestOfferByPage();
            }
        }, delayLoadTime);
        if (showType != null) {
            ((SearchOfferLayout) contentBaseView).setShowTpye(showType);// 是list还是grid
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // filterModel is written as a Parcelable and read back in onActivityCreated.
        outState.putParcelable("filterModel", filterModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTabChanged(int selectedPage) {
    }

    /**
     * A downward scroll of a classic list shows the host's button and an upward scroll hides it,
     * matching the recycler view callbacks further down.
     */
    @Override
    public void onscrollDown(AbsListView view, float yVelocity) {
        ((SearchResultView) parentView).showBtn();
    }

    @Override
    public void onscrollUp(AbsListView view, float yVelocity) {
        ((SearchResultView) parentView).hideBtn();
    }

    @Override
    public void requestData(Object para) {
        // A non-empty "newKey" extra on the activity intent replaces the keyword given by
        // setKeyword.
        if (getActivity() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("newKey"))) {
            keyword = getActivity().getIntent().getStringExtra("newKey");
        }

        // The first request is tracked as "path_offer_frag" and later ones as refreshes.
        if (offerPath == null) {
            buildOfferPath("path_offer_frag");
        } else {
            buildOfferPath("path_offer_frag_refresh");
        }

        // The filter is stored before the view check, so a filter passed before the views exist is
        // still used by the delayed first load.
        if (para instanceof SearchFilterModel) {
            filterModel = (SearchFilterModel) para;
        }

        // Views are not created yet: the path just built is cancelled and no request is sent.
        if (listRecyclerView == null || gridRecyclerView == null) {
            offerPath.cancel();
            return;
        }
        // Resets a count kept by the recycler views before new results arrive.
        listRecyclerView.setNum(0);
        gridRecyclerView.setNum(0);

        // With a new filter, the current verticalProductFlag is pushed again to both views.
        if (para instanceof SearchFilterModel) {
            filterModel = (SearchFilterModel) para;
            if (listRecyclerView != null) {
                listRecyclerView.setVerticalProductFlag(verticalProductFlag);
            }
            if (gridRecyclerView != null) {
                gridRecyclerView.setVerticalProductFlag(verticalProductFlag);
            }
        }
        currentPage = 1;
        requestOfferByPage();
    }

    private void requestOfferByPage() {
        // Without network the no-network state is posted to the UI handler with noNet as its retry
        // action, and the failure is recorded on offerPath with network set to "none".
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            if (contentBaseView != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
                    }
                });

            }

            Properties pro = new DiagnoseProperties();
            pro.put("network", "none");
            DiagnoseMonitor.instance().pathFail(offerPath, "phase_get_data", pro);

            return;
        }

        // The loading overlay is shown only for fresh loads; during load-more (isGetMore) the
        // current items stay visible.
        if (contentBaseView != null && !isGetMore) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    contentBaseView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
                }
            });
        }

        // A new pageId is generated and logged with the keyword for this request.
        pageId = SearchSNUTUtil.generatePageId();
        String params = "type=offerSearch,pageId=" + pageId + ",keyWord=" + keyword;
        UTLog.pageButtonClickExt("offerSearch", params);

        // Starts the response timer that offerCallBack.onThreadDataArrive ends.
        if (1 == searchOfferType) {
            AppMonitor.Stat.begin("SearchOfferResultActivity", "EnterTime", "onDataResponseTime");
        }
        offerIds = null;
        // While isLoading is set, the new path is cancelled and no second request is sent.
        if (!isLoading) {
            loadDataing();
        } else {
            if (offerPath != null) {
                offerPath.cancel();
            }
        }

    }

    public interface OfferDataListener {
        public void offerDataChanged();
    }

    /**
     * Gathers the request parameters, including the last known latitude and longitude from
     * LocateManager, into the diagnose phase properties. It then checks the network again and
     * sends the offer search with offerCallBack as the listener.
     */
    public void loadDataing() {
        Properties pro = new DiagnoseProperties();

        String lat = LocateManager.getLastLocation().getLatitude();
        String lon = LocateManager.getLastLocation().getLongtitude();
        pro.put("filterModel", JSON.toJSONString(filterModel));
        pro.put("keyword", keyword);
        pro.put("latitude", lat);
        pro.put("longtitude", lon);
        pro.put("sortType", sortType);
        pro.put("sortOrder", sortOrder);
        pro.put("currentPage", currentPage);
        pro.put("verticalProductFlag", verticalProductFlag);
        DiagnoseMonitor.instance().startPhase(offerPath, "phase_get_data", pro);

        // Fails the phase that was just started when the network is gone at this point.
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            pro.put("network", "none");
            DiagnoseMonitor.instance().pathFail(offerPath, "phase_get_data", pro);

            return;
        }

        SearchRequestApi.requestSearchOffers(keyword, filterModel, lat, lon, null, sortType, sortOrder, currentPage, verticalProductFlag, "", offerCallBack, pageId, "100_1");

    }


    /**
     * Retry from the no-network view: it starts a refresh path and requests currentPage unchanged,
     * so after a failed load-more the already incremented page is requested again.
     */
    private AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {

        @Override
        public void tryAgainHandler() {
            buildOfferPath("path_offer_frag_refresh");
            requestOfferByPage();
        }

    };

    /**
     * Retry from the no-data view. With filter keys set, it opens the filter view instead of
     * reloading. Without them, it reloads if the host already has results and otherwise finishes
     * the activity.
     */
    private AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {

        @Override
        public void tryAgainHandler() {
            if (SearchOfferUtil.hasFilterKey(filterModel)) {
                // 当前返回了0条，需要情况所有条件，否则不再刷新
                ((SearchResultView) parentView).showSearchFilterView();
            } else {
                final SearchResultView searchResultView = (SearchResultView) parentView;
                if (searchResultView.isHasResult()) {

                    // 如果已经返回了有效的数据则不需要finish，所有需要判断一下
                    buildOfferPath("path_offer_frag_refresh");
                    requestOfferByPage();
                } else {
                    getActivity().finish();
                }
            }
        }

    };


    // 综合回调
    private V5RequestListener<OffersResponseData> offerCallBack = new V5RequestListener<OffersResponseData>() {

        // Converts the response into models before the UI step and flags whether usable data
        // arrived in the shared hasData field.
        @Override
        public void onThreadDataArrive(Object reqObj, OffersResponseData result) {
            if (1 == searchOfferType) {
                AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime", "onDataResponseTime");
            }
            hasData = false;
            // A non-null but empty offer list also sets hasData, so page 1 then still gets its
            // header item and replaces the list.
            if (result != null && result.getOffers() != null && result.getOffers().size() >= 0) {
                hasData = true;
                normalOfferNum = result.getOffers().size();
                listData = new ArrayList<>();
                SearchItemModel itemModel = null;
                SearchOfferModel offerListModel = null;
                WapOfferResultOffers temp = null;
                searchNormalItemModelListData = new ArrayList<SearchItemModel>();
                searchNormalItemModelGridData = new ArrayList<SearchItemModel>();

                // Each offer becomes a SearchOfferModel with this request's pageId and item type
                // 22, wrapped in one SearchItemModel that is added to both the list and grid data.
                for (int i = 0; i < result.getOffers().size(); i++) {
                    temp = result.getOffers().get(i);
                    offerListModel = SearchOfferModel.transToSearchOfferModel(temp);
                    offerListModel.setPageId(pageId);
                    offerListModel.setItemType(22);
                    listData.add(offerListModel);
                    itemModel = new SearchItemModel();
                    itemModel.setItemType(22);
                    itemModel.setSearchOfferModel(offerListModel);
                    searchNormalItemModelListData.add(itemModel);
                    searchNormalItemModelGridData.add(itemModel);


                    // For example, a page of 3 offers with ids 11, 12 and 13 gives offerIds
                    // "11;12;13"; a page of 20 or more leaves it null.
                    if (result.getOffers().size() < 20) {
                        if (offerIds != null) {
                            offerIds += ";" + temp.getId();
                        } else {
                            offerIds = String.valueOf(temp.getId());
                        }
                    }

                }
                ((SearchResultView) parentView).setHasResult(hasData);
            }
        }

        // Applies the models built in onThreadDataArrive. Later pages are appended; page 1 gets
        // one header item at index 0, its feature words and a full list replacement, and both
        // views scroll back to the top.
        @Override
        public void onUIDataArrive(Object reqObj, OffersResponseData result) {
            try {
                if (1 == searchOfferType) {
                    AppMonitor.Stat.begin("SearchOfferResultActivity", "EnterTime", "onDataRenderTime");
                    if (result != null && onResultReturnCallback != null) {
                        onResultReturnCallback.onResultReturn(result.getFirstCategoryId(), result.getSecondCategoryId(), result.getLeafCategoryId());
                    }
                }
                if (contentBaseView != null) {
                    contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                    if (hasData) {
                        if (currentPage > 1) {
                            listRecyclerView.appendList(searchNormalItemModelListData);
                            gridRecyclerView.appendList(searchNormalItemModelGridData);
                        } else {
                            // The header is chosen by two conditions. With an activity and
                            // isDaixiaoUser it is type 17 with the activity fields; with only
                            // isDaixiaoUser it is type 18 with just the keyword; with only an
                            // activity it is type 5; with neither it is a bare type 6.
                            OfferResultOffersActivityType activity = result.getActivityType();
                            boolean isDaixiaoUser = false;
                            if (result.getUserInfo() != null) {
                                isDaixiaoUser = result.getUserInfo().isDaixiaoUser();
                            }
                            if (activity != null && isDaixiaoUser) {
                                SearchActivityModel searchActivityModelcdx = new SearchActivityModel();
                                searchActivityModelcdx.setActivityName(activity.getName());
                                searchActivityModelcdx.setKeyWord(keyword);
                                searchActivityModelcdx.setId(activity.getId());
                                searchActivityModelcdx.setParam(activity.getParam());

                                SearchItemModel searchItemModelcdx = new SearchItemModel();
                                searchItemModelcdx.setSearchActivityModel(searchActivityModelcdx);

                                searchItemModelcdx.setItemType(17);
                                searchNormalItemModelListData.add(0, searchItemModelcdx);
                                searchNormalItemModelGridData.add(0, searchItemModelcdx);
                            } else if (activity == null && isDaixiaoUser) {
                                SearchActivityModel searchActivityModelcdx = new SearchActivityModel();
                                searchActivityModelcdx.setKeyWord(keyword);

                                SearchItemModel searchItemModelcdx = new SearchItemModel();
                                searchItemModelcdx.setSearchActivityModel(searchActivityModelcdx);

                                searchItemModelcdx.setItemType(18);
                                searchNormalItemModelListData.add(0, searchItemModelcdx);
                                searchNormalItemModelGridData.add(0, searchItemModelcdx);
                            } else if (activity != null) {
                                SearchActivityModel searchActivityModel = new SearchActivityModel();
                                searchActivityModel.setActivityName(activity.getName());
                                searchActivityModel.setKeyWord(keyword);
                                searchActivityModel.setId(activity.getId());
                                searchActivityModel.setParam(activity.getParam());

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
                            listRecyclerView.setFeatureWordsData(result.getWords());
                            gridRecyclerView.setFeatureWordsData(result.getWords());
                            listRecyclerView.setList(searchNormalItemModelListData);
                            gridRecyclerView.setList(searchNormalItemModelGridData);
                            listRecyclerView.scrollToPosition(0);
                            gridRecyclerView.scrollToPosition(0);
                        }
                    }

                }

                // Load-more is re-enabled and then switched off again when the page is short. For
                // example, 12 offers on page 1 ends paging and starts the zero-price request,
                // while 5 offers on page 3 ends paging without it.
                listRecyclerView.loadMoreComplete(true);
                gridRecyclerView.loadMoreComplete(true);
                isGetMore = false;
                if (result.getOffers().size() < 20) {
                    listRecyclerView.loadMoreComplete(false);
                    gridRecyclerView.loadMoreComplete(false);
                    if (1 == currentPage) {
                        DiagnoseMonitor.cancelPath(zeroLessPath);
                        // The zero-price request gets its own path cloned from the offer path,
                        // after any previous clone is cancelled.
                        zeroLessPath = offerPath.clonePath();
                        DiagnoseMonitor.instance().startPhase(zeroLessPath, "phase_zero_less");

                        String params = "type=offerSearch,pageId=" + pageId + ",keyWord=" + keyword;
                        UTLog.pageButtonClickExt("offerZeroSearch", params);
                        // The zero-price request is sent with the ids of the short first page and
                        // page 0; its answer goes to zeroCallBack.
                        SearchRequestApi.requestZeroAndLessOffers(keyword, offerIds, sortType, 0, sortOrder, zeroCallBack, pageId);
                    }
                }

                int size = result.getOffers().size();
                DiagnoseMonitor.instance().pathSuccess(offerPath);
            } catch (Exception e) {
                DiagnoseMonitor.instance().pathFail(offerPath, "phase_get_data", DiagnoseMonitor.getErrorPro("getOffer", e));
                contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
            } finally {
                // The render and total timers are ended whether rendering succeeded or failed.
                if (1 == searchOfferType) {
                    AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime", "onDataRenderTime");
                    AppMonitor.Stat.end("SearchOfferResultActivity", "EnterTime", "totalTime");
                }
            }
            // Set after both the success and the failure branch.
            isLoading = false;
            isLoadOver = true;

        }

        @Override
        public void onUIProgress(Object reqObj, String step, int done, int total) {

        }
    };

    // 0元和不满起批量offer回调
    private V5RequestListener<I2IResultResponseData> zeroCallBack = new V5RequestListener<I2IResultResponseData>() {

        // Builds the zero-price block. It starts with a type 4 header when the normal search
        // returned nothing, or a type 3 header when it did and this request returned offers. Then
        // come the offers as type 22 items, and finally a type 2 item with related words when
        // there are offers and words.
        @Override
        public void onThreadDataArrive(Object reqObj, I2IResultResponseData result) {
            // hasData is shared with offerCallBack; this request is only sent from offerCallBack's
            // UI step, after that step has read the value.
            hasData = false;
            if (result != null && result.getOffers() != null && result.getOffers().size() >= 0) {
                zeroAndLessOfferNum = result.getOffers().size();
                listData = new ArrayList<>();
                SearchItemModel itemModel = null;
                SearchOfferModel offerListModel = null;
                WapOfferResultOffers temp = null;
                searchZeroLessItemModelList = new ArrayList<SearchItemModel>();
                itemModel = new SearchItemModel();
                offerListModel = new SearchOfferModel();

                if (normalOfferNum == 0) {
                    itemModel.setItemType(4);
                    offerListModel.setItemType(4);
                    listData.add(offerListModel);
                    searchZeroLessItemModelList.add(itemModel);
                } else {
                    if (zeroAndLessOfferNum != 0) {
                        itemModel.setItemType(3);
                        offerListModel.setItemType(3);
                        listData.add(offerListModel);
                        searchZeroLessItemModelList.add(itemModel);
                    }
                }

                for (int i = 0; i < result.getOffers().size(); i++) {
                    temp = result.getOffers().get(i);
                    offerListModel = SearchOfferModel.transToSearchOfferModel(temp);
                    offerListModel.setPageId(pageId);
                    offerListModel.setItemType(22);
                    listData.add(offerListModel);
                    itemModel = new SearchItemModel();
                    itemModel.setItemType(22);
                    itemModel.setSearchOfferModel(offerListModel);
                    searchZeroLessItemModelList.add(itemModel);
                }

                if (zeroAndLessOfferNum > 0 && !CollectionUtil.isEmpty(result.getRelaviteWords())) {
                    offerListModel = new SearchOfferModel();
                    offerListModel.setRelaviteWords(result.getRelaviteWords());
                    offerListModel.setItemType(2);
                    listData.add(offerListModel);
                    itemModel = new SearchItemModel();
                    itemModel.setItemType(2);
                    itemModel.setRelaviteWords(result.getRelaviteWords());
                    searchZeroLessItemModelList.add(itemModel);
                }
                // For example, with normalOfferNum 0 and no zero-price offers, listData holds just
                // the type 4 header, so hasData is true and that header alone is appended.
                if (listData.size() > 0) {
                    hasData = true;
                }
                ((SearchResultView) parentView).setHasResult(hasData);

            }
        }

        // Ends paging for good, removes the loading overlay and appends the zero-price block to
        // both views when there is any.
        @Override
        public void onUIDataArrive(Object reqObj, I2IResultResponseData result) {
            try {
                if (contentBaseView != null) {
                    listRecyclerView.loadMoreComplete(false);
                    gridRecyclerView.loadMoreComplete(false);
                    contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                    if (hasData) {
                        listRecyclerView.appendList(searchZeroLessItemModelList);
                        gridRecyclerView.appendList(searchZeroLessItemModelList);
                    }
                }


                isGetMore = false;

                // Closes the cloned path; failures below are recorded on it and show the no-data
                // view.
                DiagnoseMonitor.instance().pathSuccess(zeroLessPath);
            } catch (Exception e) {
                DiagnoseMonitor.instance().pathFail(zeroLessPath, "phase_get_data", DiagnoseMonitor.getErrorPro("getZeroLessOffer", e));
                contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
            }
            isLoading = false;
            isLoadOver = true;

        }

        @Override
        public void onUIProgress(Object reqObj, String step, int done, int total) {

        }
    };

    @Override
    public void onClick(View v) {
        // Logs the clicked item's tag under an event name chosen by sortType; any other sort value
        // logs nothing.
        Object o = v.getTag(R.id.search_offer_list_item);
        if ("pop".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_pop_item_click", "offer_id=" + o);
        } else if ("booked".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_booked_item_click", "offer_id=" + o);
        } else if ("price".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_price_item_click", "offer_id=" + o);
        } else if ("distance".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_distancesort_item_click", "offer_id=" + o);
        }
    }

    @Override
    public void setViewShowTypeStr(String viewType) {
        super.setViewShowTypeStr(viewType);
        if (contentBaseView != null) {
            this.showType = viewType;
            ((SearchOfferLayout) contentBaseView).setShowTpye(showType);
        }
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Sets the inherited sortType used by requests and click logging.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * An upward recycler scroll hides the host's button and a downward scroll shows it.
     */
    @Override
    public void onRecyclerViewScrollUp(RecyclerView recyclerView, float dy) {
        ((SearchResultView) parentView).hideBtn();
    }

    @Override
    public void onRecyclerViewscrollDown(RecyclerView recyclerView, float dy) {
        ((SearchResultView) parentView).showBtn();
    }

    /**
     * Without network nothing happens and the page is not advanced. Otherwise isGetMore keeps the
     * loading overlay off and makes the response append, and a load-more path tracks the next
     * page.
     */
    @Override
    public void loadMore() {
        if (PhoneInfo.checkNetWork(getActivity())) {
            isGetMore = true;
            currentPage++;
            buildOfferPath("path__offer_frag_loadmore");
            requestOfferByPage();
        }
    }

    /**
     * Must be set before the first load for the timing and category callback in offerCallBack to
     * apply.
     */
    public void setSearchOfferType(int searchOfferType) {
        this.searchOfferType = searchOfferType;
    }


    /**
     * May be overridden by the "newKey" intent extra in requestData.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Reaches the views only in onActivityCreated or in requestData with a filter model; it is
     * read by each request.
     */
    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }
}
