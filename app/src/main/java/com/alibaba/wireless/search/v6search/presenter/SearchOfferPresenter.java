/*
 * Runs a paged offer search and turns each response into the list rows the view shows. Each
 * request sends the keyword, filters, sort order and page number through SearchRequestApi.
 * offerCallBack first builds searchNormalItemModelListData in its thread callback, then renders
 * that list in its UI callback. When a page brings fewer than 10 offers, or page 1 has none, a
 * second zero-and-less request is sent. zeroCallBack builds searchZeroLessItemModelList the same
 * way and then appends or shows it. Context and view are held weakly, so once onDestroy clears
 * them every request and view update returns early.
 */
package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.I2IResultResponseData;
import com.alibaba.wireless.search.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.request.search.SearchUserInfo;
import com.alibaba.wireless.search.request.search.WapOfferResultOffers;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v6search.abconfig.SearchABConfig;
import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.alibaba.wireless.search.v6search.model.V6SearchDataProcesser;
import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchOfferPresenter implements DiagnoseKey, ISearchOfferPresenter {

    static {
        ReportUtil.addClassCallTime(2131935819);
        ReportUtil.addClassCallTime(671189019);
        ReportUtil.addClassCallTime(1148761478);
    }

    @Override
    public void setFilterModel(V6SearchFilterModel filterModel) {
        this.filterModel = filterModel;
    }

    /**
     * Set by setFilterModel; when null, processNormalOfferData throws in debug builds and
     * requestZeroOffer falls back to category 0 with the brand-zone flag set.
     */
    protected V6SearchFilterModel filterModel;
    /**
     * 1 means the view's list is replaced and scrolled to the top; any higher page is appended.
     */
    protected long currentPage = 1;//当前请求第几页
    /**
     * Starts from the intent but is replaced by a freshly generated id on every request, so normal
     * rows, zero rows, the widget and the logging all share the id of the latest request.
     */
    protected String pageId = null;//页面id
    /**
     * Cleared on every request and filled only when a page brings fewer than 10 offers, so the
     * zero-and-less request only receives ids from the page that triggered it.
     */
    protected String offerIds;
    /**
     * Rows from the last zero-and-less response: optional related words, a notice row, then one
     * row per offer.
     */
    private List<V6SearchItemModel> searchZeroLessItemModelList;
    /**
     * Rows from the latest normal page, built on the worker thread and read later by the UI
     * callback and by processZeroOfferData to choose its notice row.
     */
    private List<V6SearchItemModel> searchNormalItemModelListData;
    private WeakReference<Context> contextRef;
    private WeakReference<ISearchOfferView> iViewRef;
    protected String keyword;

    /**
     * Thread side builds the rows, UI side hands them to the view; both read the same fields, so
     * the UI step depends on the thread step for the same response having run.
     */
    protected V5RequestListener<OffersResponseData> offerCallBack = new V5RequestListener<OffersResponseData>() {


        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {
        }

        @Override
        public void onThreadDataArrive(Object o, OffersResponseData offersResponseData) {
            processNormalOfferData(offersResponseData);
        }

        @Override
        public void onUIDataArrive(Object o, OffersResponseData offersResponseData) {
            refreshNormalOfferView(offersResponseData);
        }
    };

    private V5RequestListener<I2IResultResponseData> zeroCallBack = new V5RequestListener<I2IResultResponseData>() {

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {
        }

        @Override
        public void onThreadDataArrive(Object o, I2IResultResponseData I2IResultResponseData) {
            processZeroOfferData(I2IResultResponseData);
        }

        @Override
        public void onUIDataArrive(Object o, I2IResultResponseData I2IResultResponseData) {
            refreshZeroOfferView(I2IResultResponseData);
        }
    };
    /**
     * Kept from the last non-empty page so that a later empty page can still decide whether to add
     * the merge-supplier row.
     */
    private boolean isMergeSupplier;
    protected String sortType = "";//排序方式
    protected boolean isGetMore = false;
    private boolean descendOrder;//是否是降序，默认（false）是升序


    /**
     * Keyword and pageId are read from the intent behind the given context.
     */
    public SearchOfferPresenter(Context context, ISearchOfferView ISearchOfferView, String sortType, boolean descendOrder) {
        this.iViewRef = new WeakReference<>(ISearchOfferView);
        this.contextRef = new WeakReference<>(context);
        this.sortType = sortType;
        this.descendOrder = descendOrder;
        this.keyword = SearchIntentUtil.getKey(context);
        this.pageId = SearchIntentUtil.getValueByIntent(context, "pageId");
    }

    /**
     * Rereads the keyword from the intent so a changed query takes effect, and restarts at page 1.
     */
    @Override
    public void requestFirstPageOffer() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.currentPage = 1;
        this.keyword = SearchIntentUtil.getKey(context);
        requestOfferByPage();
    }

    @Override
    public void requestFirstPageOffer(boolean offerSort) {
        this.descendOrder = offerSort;
        this.requestFirstPageOffer();
    }

    /**
     * The page is incremented before requesting, so the response is treated as an append.
     */
    @Override
    public void requestNextPageOffer() {
        this.currentPage++;
        requestOfferByPage();
    }

    /**
     * Repeats the request for the current page number without changing it, after showing the
     * loading view.
     */
    @Override
    public void reGetCurrentPageOffer() {
        ISearchOfferView iSearchOfferView = getView();
        if (iSearchOfferView == null) {
            return;
        }
        iSearchOfferView.showLoadingView();
        requestOfferByPage();
    }

    protected ISearchOfferView getView() {
        if (iViewRef == null) {
            return null;
        }
        return iViewRef.get();
    }

    protected Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    public void resetPageNum() {
        this.currentPage = 1;
    }

    /**
     * After this, getView and getContext return null, so requests stop and UI callbacks do
     * nothing; thread callbacks still build their lists.
     */
    @Override
    public void onDestroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }

        if (iViewRef != null) {
            iViewRef.clear();
            iViewRef = null;
        }
    }

    /**
     * Offline, only the no-network view is shown and no page state changes.
     */
    protected void requestOfferByPage() {
        if (getContext() == null) {
            return;
        }
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            // Cleared before the new request so stale ids from an earlier short page are not sent
            // with a later zero request.
            this.offerIds = null;

            pageId = SearchSNUTUtil.generatePageId();
            UTLog.pageButtonClickExt("offerSearch", "type=offerSearch,pageId=" + pageId + ",keyWord=" + keyword);
            SearchRequestApi.requestSearchOffers(keyword, SearchUtil.v6SearchFilterModelToSearchFilterModel
                    (filterModel), sortType, descendOrder, currentPage, pageId, SearchABConfig.getInstance().getBucketName(false), offerCallBack);
        } else {
            ISearchOfferView iSearchOfferView = getView();
            if (iSearchOfferView != null) {
                iSearchOfferView.showNoNetView();
            }
        }
    }

    /**
     * Three cases: a non-empty page; an empty page after page 1; and anything else, meaning null
     * data, null offers, or an empty page 1. Example: page 1 with 7 offers builds the rows, joins
     * their ids, adds the merge row if flagged, inserts the top row at 0 and sends the zero
     * request. Page 3 with 0 offers only adds the merge row when flagged. A null response on page
     * 2 changes nothing.
     */
    protected void processNormalOfferData(OffersResponseData offersResponseData) {
        if (offersResponseData != null && offersResponseData.getOffers() != null && offersResponseData.getOffers().size() > 0) {
            // In debug builds a missing filter model throws. In release the page is still
            // processed, without setting the unique field.
            if (filterModel == null) {
                if (Global.isDebug()) {
                    throw new IllegalStateException("filterModel is null");
                }
            } else {
                filterModel.setUniqfield(offersResponseData.getUniqfield());
            }
            isMergeSupplier = offersResponseData.isMergeSupplier();
            searchNormalItemModelListData = V6SearchDataProcesser.transToSearchOfferModels(offersResponseData, pageId, keyword);
            SearchWidgetModel widgetModel = offersResponseData.getWidget();
            if (widgetModel != null) {
                widgetModel.setPageId(pageId);
            }
            // The ids are joined before the KA-shop and top rows are inserted, so the list still
            // holds only the converted offer rows that getLessOfferIds reads.
            if (offersResponseData.getOffers().size() < 10) {
                this.offerIds = getLessOfferIds(searchNormalItemModelListData);
            }
            if (offersResponseData.getOffers().size() < 10) {
                handleMergeSupplier();
            }
            KaShopModel kaShopModel = offersResponseData.getKaShop();
            // The shop row (type 21) goes only at index 0 or 1; on page 1 the top row inserted
            // next shifts it down by one.
            if (kaShopModel != null && (kaShopModel.index == 0 || kaShopModel.index == 1)) {
                V6SearchItemModel itemModel = new V6SearchItemModel();
                itemModel.setItemType(21);
                itemModel.setKaShopModel(kaShopModel);
                searchNormalItemModelListData.add(kaShopModel.index, itemModel);
            }
            //处理topView
            if (1 == currentPage) {
                handleTopView(offersResponseData);
            }


            // Both branches reduce to fewer than 10 offers on any page, since currentPage never
            // drops below 1.
            boolean needRequestZeroAndLess = false;
            if (currentPage == 1 && offersResponseData.getOffers().size() < 10) {
                needRequestZeroAndLess = true;
            } else if (currentPage > 1 && offersResponseData.getOffers().size() < 10) {
                needRequestZeroAndLess = true;
            }
            if (needRequestZeroAndLess) {
                requestZeroOffer();
            }
        } else if (offersResponseData != null && offersResponseData.getOffers() != null && offersResponseData.getOffers().size() == 0 && currentPage > 1) {
            if (isMergeSupplier) {
                searchNormalItemModelListData = new ArrayList<>();
            }
            handleMergeSupplier();
        } else {
            // Only page 1 starts from an empty list and asks for zero-result offers; for later
            // pages this case leaves all state alone.
            if (currentPage == 1) {
                searchNormalItemModelListData = new ArrayList<>();
                requestZeroOffer();
            }
        }
    }

    /**
     * Inserts exactly one header row at index 0, typed by what the response carries: activity and
     * non-empty user type give 17, user type only gives 18, activity only gives 5, neither gives
     * 6.
     */
    private void handleTopView(OffersResponseData offersResponseData) {
        OfferResultOffersActivityType offerResultOffersActivityType = offersResponseData.getActivityType();
        boolean userTypeValid = (offersResponseData.getUserInfo() != null && !TextUtils.isEmpty(offersResponseData.getUserInfo().userType));
        if (offerResultOffersActivityType != null && userTypeValid) {
            SearchActivityModel activityModel = new SearchActivityModel();
            activityModel.setActivityName(offerResultOffersActivityType.getName());
            activityModel.setKeyWord(keyword);
            activityModel.setId(offerResultOffersActivityType.getId());
            activityModel.setParam(offerResultOffersActivityType.getParam());
            activityModel.setUserLink(offersResponseData.getUserInfo().userLink);
            activityModel.setUserName(offersResponseData.getUserInfo().userName);
            activityModel.setUserType(offersResponseData.getUserInfo().userType);
            V6SearchItemModel itemModel = new V6SearchItemModel();
            itemModel.setSearchActivityModel(activityModel);
            itemModel.setItemType(17);
            searchNormalItemModelListData.add(0, itemModel);
        } else if (offerResultOffersActivityType == null && userTypeValid) {
            SearchActivityModel activityModel = new SearchActivityModel();
            activityModel.setKeyWord(keyword);
            activityModel.setUserLink(offersResponseData.getUserInfo().userLink);
            activityModel.setUserName(offersResponseData.getUserInfo().userName);
            activityModel.setUserType(offersResponseData.getUserInfo().userType);
            V6SearchItemModel itemModel = new V6SearchItemModel();
            itemModel.setSearchActivityModel(activityModel);
            itemModel.setItemType(18);
            searchNormalItemModelListData.add(0, itemModel);
        } else if (offerResultOffersActivityType != null) {
            SearchActivityModel activityModel = new SearchActivityModel();
            activityModel.setActivityName(offerResultOffersActivityType.getName());
            activityModel.setKeyWord(keyword);
            activityModel.setId(offerResultOffersActivityType.getId());
            activityModel.setParam(offerResultOffersActivityType.getParam());
            V6SearchItemModel itemModel = new V6SearchItemModel();
            itemModel.setSearchActivityModel(activityModel);
            itemModel.setItemType(5);
            searchNormalItemModelListData.add(0, itemModel);
        } else {
            V6SearchItemModel itemModel = new V6SearchItemModel();
            itemModel.setItemType(6);
            searchNormalItemModelListData.add(0, itemModel);
        }
    }

    /**
     * Appends the merge-supplier row (type 20) at the end of the current rows when the last
     * non-empty page flagged it.
     */
    private void handleMergeSupplier() {
        if (isMergeSupplier) {
            V6SearchItemModel searchItemModel = new V6SearchItemModel();
            searchItemModel.setItemType(20);
            searchNormalItemModelListData.add(searchItemModel);
        }
    }

    /**
     * Under 10 offers ends load-more with false; null offers or 10 or more give true, e.g. 25
     * offers allows another page.
     */
    protected void refreshNormalOfferView(OffersResponseData offersResponseData) {
        if (offersResponseData == null) {
            return;
        }
        ISearchOfferView iSearchOfferView = getView();
        if (iSearchOfferView == null) {
            return;
        }
        if (offersResponseData.getOffers() != null && offersResponseData.getOffers().size() < 10) {
            iSearchOfferView.loadMoreComplete(false);
        } else {
            iSearchOfferView.loadMoreComplete(true);
        }
        iSearchOfferView.dismissLoadingView();
        iSearchOfferView.dismissNoDataView();
        processOfferNormalDataInMainThread(offersResponseData);
        isGetMore = false;
        SearchUserInfo userInfo = offersResponseData.getUserInfo();
        if (userInfo != null) {
            // Pushes the response's user tracking map into the page properties of the current
            // context.
            DataTrack.getInstance().updatePageProperty(getContext(), userInfo.getUserUtMap());
        }
    }

    /**
     * A non-empty page replaces and scrolls on page 1 or appends later. An empty page with
     * leftover rows either replaces on page 1 or appends the merge row on later pages when offers
     * are non-null. With no rows it shows whatever list the last zero response built, which may
     * still be null.
     */
    private void processOfferNormalDataInMainThread(OffersResponseData offersResponseData) {
        ISearchOfferView iSearchOfferView = getView();
        if (iSearchOfferView == null) {
            return;
        }
        if (offersResponseData != null && offersResponseData.getOffers() != null && offersResponseData.getOffers().size() > 0) {
            Log.d("v6_search", "processOfferNormalDataInMainThread start");
            if (currentPage > 1) {
                iSearchOfferView.appendOfferList(searchNormalItemModelListData);
            } else {
                iSearchOfferView.setOfferList(searchNormalItemModelListData);
                iSearchOfferView.scrollToPosition(0);
                Log.d("v6_search", "processOfferNormalDataInMainThread end");
            }
        } else {
            if (!CollectionUtil.isEmpty(searchNormalItemModelListData)) {
                if (currentPage == 1) {
                    iSearchOfferView.setOfferList(searchNormalItemModelListData);
                    iSearchOfferView.scrollToPosition(0);
                } else if (isMergeSupplier && offersResponseData != null && offersResponseData.getOffers() != null) {
                    iSearchOfferView.appendOfferList(searchNormalItemModelListData);
                }
            } else {
                iSearchOfferView.setOfferList(searchZeroLessItemModelList);
            }
        }
    }

    /**
     * catId stays 0 when there is no filter model or its category is not a number; Long.parseLong
     * also throws NumberFormatException on null, so a null category lands in the catch too.
     */
    protected void requestZeroOffer() {
        UTLog.pageButtonClickExt("offerZeroSearch", "type=offerSearch,pageId=" + pageId + ",keyWord=" + keyword);
        long catId = 0;
        if (filterModel != null) {
            try {
                catId = Long.parseLong(filterModel.getCategoryValue());
            } catch (NumberFormatException e) {
                Log.e("SearchOffersFragment", "NumberFormatException");
            }
        }
        // The brand-zone flag is true exactly when no filter model has been set.
        boolean isBrandZone = filterModel == null;
        SearchRequestApi.requestZeroAndLessOffers(keyword, offerIds, sortType, catId, isBrandZone, zeroCallBack, pageId);
    }

    /**
     * Nothing is rebuilt for null or empty offers, so the previous zero list stays. Otherwise the
     * rows are an optional related-words row (2), a notice row (4 when the normal list is empty,
     * else 3), then one row per offer (19 for topic-market offers, 22 otherwise). Example: 7
     * normal rows plus 3 zero offers with related words gives 5 rows.
     */
    protected void processZeroOfferData(I2IResultResponseData i2IResultResponseData) {
        if (i2IResultResponseData == null || i2IResultResponseData.getOffers() == null || i2IResultResponseData.getOffers().size() <= 0) {
            return;
        }

        final int itemSize = i2IResultResponseData.getOffers().size();
        searchZeroLessItemModelList = new ArrayList<>();
        if (itemSize > 0 && !CollectionUtil.isEmpty(i2IResultResponseData.getRelaviteWords())) {
            V6SearchItemModel relativeWordsModel = new V6SearchItemModel();
            relativeWordsModel.setItemType(2);
            relativeWordsModel.setRelaviteWords(i2IResultResponseData.getRelaviteWords());
            searchZeroLessItemModelList.add(relativeWordsModel);
        }
        V6SearchItemModel itemModel = new V6SearchItemModel();
        // 常规结果为空时用无结果提示，否则用结果较少提示
        if (CollectionUtil.isEmpty(searchNormalItemModelListData)) {
            itemModel.setItemType(4);
            searchZeroLessItemModelList.add(itemModel);
        } else {
            if (itemSize != 0) {
                itemModel.setItemType(3);
                searchZeroLessItemModelList.add(itemModel);
            }
        }
        for (WapOfferResultOffers offerInfo : i2IResultResponseData.getOffers()) {
            V6SearchOfferModel searchOfferModel = V6SearchDataProcesser.transToSearchOfferModel(offerInfo);
            itemModel = new V6SearchItemModel();
            itemModel.setItemType(searchOfferModel.isTopicMarketType() ? 19 : 22);
            itemModel.setSearchOfferModel(searchOfferModel);
            itemModel.setPageId(pageId);
            itemModel.setP4pInfo(i2IResultResponseData.getP4pInfo());
            searchZeroLessItemModelList.add(itemModel);
        }

    }

    /**
     * Always ends load-more with false; the no-data view appears only when both the zero response
     * and the normal rows are empty, otherwise the zero rows are appended after the normal ones.
     */
    protected void refreshZeroOfferView(I2IResultResponseData i2IResultResponseData) {
        ISearchOfferView iSearchOfferView = getView();
        if (iSearchOfferView == null) {
            return;
        }
        iSearchOfferView.loadMoreComplete(false);
        iSearchOfferView.dismissLoadingView();
        if (i2IResultResponseData == null || CollectionUtil.isEmpty(i2IResultResponseData.getOffers())) {
            if (CollectionUtil.isEmpty(searchNormalItemModelListData)) {
                iSearchOfferView.showNoDataView();
            }
        } else {
            iSearchOfferView.appendOfferList(searchZeroLessItemModelList);
        }
        this.isGetMore = false;
    }

    /**
     * Same effect as requestFirstPageOffer(boolean), except descendOrder is only stored when the
     * context is still alive.
     */
    public void requestDataByDescendOrder(boolean descendOrder) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.descendOrder = descendOrder;
        this.keyword = SearchIntentUtil.getKey(context);
        this.currentPage = 1;
        requestOfferByPage();
    }

    /**
     * 拼接数据列表中的offerId，以";"分隔
     *
     * @param normalOfferList 数据列表数据
     * @return 字符串
     */
    private String getLessOfferIds(List<V6SearchItemModel> normalOfferList) {
        // Null or empty input gives an empty string; otherwise the ids are joined in list order,
        // e.g. ids 11, 22 and 33 give "11;22;33".
        if (CollectionUtil.isEmpty(normalOfferList)) {
            return "";
        }

        String result = null;
        for (V6SearchItemModel itemModel : normalOfferList) {
            if (result != null) {
                result += (";" + itemModel.getSearchOfferModel().getOfferID());
            } else {
                result = String.valueOf(itemModel.getSearchOfferModel().getOfferID());
            }
        }

        return result;
    }
}
