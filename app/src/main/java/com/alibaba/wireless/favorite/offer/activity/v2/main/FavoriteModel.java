/*
 * Paging model for the favorites list. asyncLoadData builds one FavMergedData page, either from
 * FavoriteApi.queryFavorites or from createEmptyPage's empty-state rows; data2list exposes its
 * rows, and mergeData appends later pages to the current data. The fields firstPage, cacheReady,
 * filters and sortType steer what a load asks for and whether the shop and fast-clear rows are
 * prepended, and the selector on pageModel keeps those rows out while editing. Static helpers hand
 * favourite add and cancel work to TaskExecutor and report through OnFollowCallback;
 * cancelFavorite, addFavorite and cancelFavorites deliver results on the main thread through
 * Handler_.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ListUtil;
import api.FavoriteApi;
import favorite2.EmptyFavoriteCell;
import favorite2.ShopCell;
import logging.TaskExecutor;
import app.favorite.model.FavoriteCellVM;
import app.favorite.model.TagItem2;
import favorite.offers.OfferBasicInfo;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteModel extends APagingModel {
    /**
     * Instrumentation hook; when InstrumentAPI.support accepts it for a method's id, that method's
     * body is replaced by surgeon$dispatch. addFavorite and setKeyword have no such check.
     */
    private static transient ISurgeon $surgeonFlag;
    public final FavoriteViewModel pageModel;
    /**
     * Passed as the sort argument to every queryFavorites call; it stays "byTime" until
     * setSortType changes it.
     */
    public String sortType = "byTime";
    public String keyword;
    /**
     * Set to true while createEmptyPage builds a page and back to false before it returns;
     * isLoading reads it.
     */
    public boolean loading;
    /**
     * While true, a reset load outside edit mode prepends the fast-clear and shop rows; the flag
     * is also sent with each query.
     */
    public boolean firstPage = true;

    /**
     * When true, a loadMore call that already has data skips the request and returns a placeholder
     * page; every reset load clears it.
     */
    public boolean cacheReady = false;

    public FavoriteModel(FavoriteViewModel pageModel) {
        this.pageModel = pageModel;
    }

    public static void requestFavorites(String offerIds, List ids, OnFollowCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{offerIds, ids, callback});
        } else {
            // offerIds and ids go unchanged into FavoriteAddTask, which reports to the wrapped
            // callback.
            MainThreadFollowCallback2 mainThreadCallback = new MainThreadFollowCallback2(callback);
            TaskExecutor.execute(new FavoriteAddTask(offerIds, ids, mainThreadCallback));
        }

    }


    public static void cancelFavorite(final String offerIds, final OnFollowCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{offerIds, callback});
        } else {
            // Delivers the result on the main thread
            final OnFollowCallback innerCallback = new OnFollowCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onFaild(final String error) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "2")) {
                        surgeon1.surgeon$dispatch("2", new Object[]{this, error});
                        // When the hook handles this call, it returns here and nothing is posted.
                        return;
                    }
                    Handler_.getMainHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            ISurgeon surgeon2 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon2, "1")) {
                                surgeon2.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            callback.onFaild(error);
                        }
                    });
                }

                @Override
                public final void onSuccess() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    Handler_.getMainHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            ISurgeon surgeon2 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon2, "1")) {
                                surgeon2.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            callback.onSuccess();
                        }
                    });
                }
            };
            TaskExecutor.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    try {
                        // The first ret entry is read as "code::message"; a code of "success" in
                        // any case counts as success, anything else reports the text after "::",
                        // or the whole entry when it has no "::".
                        final String[] ret = FavoriteApi.getInstance().cancelFavorite(offerIds).getRet();
                        // A null or empty ret is reported as a failure with an empty message.
                        if (null != ret && ret.length > 0) {
                            String str = ret[0];
                            // For example, "SUCCESS::done" splits to ["SUCCESS", "done"] and
                            // succeeds, "FAIL::limit reached" reports "limit reached", and a plain
                            // "FAIL" reports "FAIL".
                            final String[] split = str.split("::");
                            if ("success".equalsIgnoreCase(split[0])) {
                                innerCallback.onSuccess();
                            } else {
                                // split[1] only exists when the entry contains "::"; without it
                                // the whole entry is reported.
                                innerCallback.onFaild(split.length > 1 ? split[1] : str);
                            }
                        } else {
                            innerCallback.onFaild("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the request or the parsing ends here; concatenating
                        // with "" turns a null message into the text "null", so this path never
                        // passes a null error.
                        innerCallback.onFaild("" + e.getMessage());
                    }
                }

            });
        }

    }

    /**
     * Adds one offer to the favourites, outside any group; the result is posted back to the main
     * thread by MainThreadFollowCallback.
     */
    public static void addFavorite(String offerId, final OnFollowCallback callback) {
        MainThreadFollowCallback mainThreadCallback = new MainThreadFollowCallback(callback);
        TaskExecutor.execute(new FavoriteAddTask(null, Collections.singletonList(offerId), mainThreadCallback));
    }

    /**
     * Unlike cancelFavorite, the whole id list goes to FavoriteRemoveTask, and
     * MainThreadFollowCallback moves its result onto the main thread.
     */
    public static void cancelFavorites(ArrayList ids, final OnFollowCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{ids, callback});
        } else {
            MainThreadFollowCallback mainThreadCallback = new MainThreadFollowCallback(callback);

            TaskExecutor.execute(new FavoriteRemoveTask(ids, mainThreadCallback));
        }
    }

    /**
     * Result listener for favourite add and cancel calls; cancelFavorite passes an empty string to
     * onFaild when the response has no ret entries.
     */
    public interface OnFollowCallback {
        void onFaild(String error);

        void onSuccess();

    }

    @Override
    public final void setData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data});
        } else {
            // Any data other than a FavMergedData throws ClassCastException here.
            FavMergedData typedData = (FavMergedData) data;
            super.setData(typedData);
        }
    }

    /**
     * Filter tags sent with each query; a reset load treats an empty list as the unfiltered first
     * page.
     */
    public List<TagItem2> filters = new ArrayList<TagItem2>();

    @Override
    public final Object asyncLoadData(APagingVM.Mode mode, String nextPage, String param) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon.surgeon$dispatch("11", new Object[]{this, mode, nextPage, param});
        } else {
            // Reset and every other mode request page 0; only loadMore reads a page number, parsed
            // from param, so a non-numeric param throws NumberFormatException.
            long page = 0;
            if (mode == APagingVM.Mode.loadMore) {
                page = Long.parseLong(param);
            } else if (mode == APagingVM.Mode.reset) {
                if (ListUtil.isEmpty(filters)) {
                    firstPage = true;
                }
                // Every reset clears cacheReady, so a reset always goes to the server.
                cacheReady = false;
            }

            final FavMergedData page1;
            // With data already loaded and cacheReady set, loadMore returns the empty-state page
            // without a request; its hasMore is false, which stops further paging.
            if (mode == APagingVM.Mode.loadMore && getData() != null && cacheReady) {
                page1 = createPlaceholderPage();
            } else {
                FavResponse finalResult = FavoriteApi.getInstance().queryFavorites(sortType, filters, page,
                        firstPage);
                // The shop cache is fetched on every request, even when the branches below do not
                // use it.
                final JSONObject cache = FavoriteApi.getInstance().getShopCache();
                // A recommendation response and an empty model list both give the empty-state
                // page. Reset passes true, giving the empty cell 0 rows instead of 8; only
                // attributeMap is copied, and total is not set here.
                if (finalResult.getData().hasRecommend()) {
                    page1 = createEmptyPage(mode == APagingVM.Mode.reset);
                    page1.attributeMap = finalResult.getData().attributeMap;
                } else if (ListUtil.isEmpty(finalResult.getData().modelList)) {
                    page1 = createEmptyPage(mode == APagingVM.Mode.reset);
                    page1.attributeMap = finalResult.getData().attributeMap;

                } else {

                    // Up to 4 results are shown above the empty-state rows: 3 results give [r1,
                    // r2, r3, empty cell, CellItem], with hasMore false from createEmptyPage, so
                    // no further pages load.
                    if (finalResult.getData().modelList.size() <= 4) {
                        page1 = createPlaceholderPage();

                        page1.modelList.addAll(0, finalResult.getData().modelList);

                        page1.attributeMap = finalResult.getData().attributeMap;
                        page1.total = finalResult.getData().total;
                    } else {
                        // More than 4 results form a normal page of type 0 whose hasMore comes
                        // from the response.
                        page1 = new FavMergedData();
                        page1.modelList.addAll(finalResult.getData().modelList);
                        page1.attributeMap = finalResult.getData().attributeMap;
                        page1.hasMore = finalResult.getData().hasMore;
                        page1.total = finalResult.getData().total;
                        page1.type = 0;
                    }
                    // Only the first page of a reset, with the selector not in edit mode, gets the
                    // extra header rows; both are inserted at index 0, so the shop cell, added
                    // last, ends up above the fast-clear row.
                    if (mode == APagingVM.Mode.reset && firstPage && !pageModel.selectionController.isEditMode()) {

                        if (finalResult.getData().hasClear()) {
                            page1.modelList.add(0, finalResult.getData().attributeMap.fastClear);
                        }

                        if (cache != null) {
                            if (cache.containsKey("list")) {
                                JSONArray result = cache.getJSONArray("list");
                                ShopCell shopCell = new ShopCell();
                                ArrayList<OfferBasicInfo> list = new ArrayList<OfferBasicInfo>();
                                shopCell.items = list;
                                // Each store becomes an OfferBasicInfo: its icon, title, guideText
                                // and jumpUrl are copied into name, price, url and imageUrl, with
                                // null or empty read as "", and status is its count clamped at 0.
                                for (int i = 0; i < result.size(); i++) {
                                    JSONObject store = result.getJSONObject(i);
                                    OfferBasicInfo offer = new OfferBasicInfo();
                                    // A store with no "count" reads as 0.
                                    int count = store.getIntValue("count");
                                    String shopIcon = store.getString("icon");
                                    String shopName = store.getString("title");
                                    String lastLink = store.getString("guideText");
                                    String informUrl = store.getString("jumpUrl");
                                    offer.status = Math.max(count, 0);
                                    offer.name = TextUtils.isEmpty(shopIcon) ? "" : shopIcon;
                                    offer.price = TextUtils.isEmpty(shopName) ? "" : shopName;
                                    offer.url = TextUtils.isEmpty(lastLink) ? "" : lastLink;
                                    offer.imageUrl = TextUtils.isEmpty(informUrl) ? "" : informUrl;
                                    // Only stores with a positive count are listed, so counts 3, 0
                                    // and -2 keep just the first; the shop cell is still inserted
                                    // when none qualify.
                                    if (offer.status > 0)
                                        list.add(offer);
                                }
                                page1.modelList.add(0, shopCell);
                            }
                        }
                    }
                }
            }
            // A page with total 0 is reported to UTLog as an empty-page view before it is
            // returned.
            if (page1.total == 0) {
                UTLog.viewExpose("page_favorite_empty");
            }
            return page1;
        }
    }

    @Override
    public final List data2list(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (List) surgeon.surgeon$dispatch("10", new Object[]{this, data});
        } else {
            FavMergedData typedData = (FavMergedData) data;
            // Returns the page's own modelList rather than a copy, so the paging view model gets
            // that same list.
            return typedData.modelList;
        }
    }

    @Override
    public final void mergeData(APagingVM.Mode mode, Object data) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, mode, data});
        } else {
            FavMergedData typedData = (FavMergedData) data;

            // New rows are appended to the current data only when both lists exist, while hasMore
            // and page are taken from the new page either way; getData() must already hold a
            // FavMergedData.
            if (((FavMergedData) getData()).modelList != null && typedData.modelList != null){
                ((FavMergedData) getData()).modelList.addAll(typedData.modelList);
            }
            ((FavMergedData) getData()).hasMore = typedData.hasMore;
            ((FavMergedData) getData()).page = typedData.page;
        }
    }

    public final List<TagItem2> getFilters() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List<TagItem2>) surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            return filters;
        }
    }

    public final boolean isFirstPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return firstPage;
        }
    }

    public final boolean isLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        } else {
            return loading;
        }
    }

    /**
     * Gives the same page as createEmptyPage(false), so the empty cell gets 8 rows.
     */
    public final synchronized FavMergedData createPlaceholderPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (FavMergedData) surgeon.surgeon$dispatch("17", new Object[]{this});
        } else {

            return createEmptyPage(false);
        }
    }

    /**
     * Despite its name, loadMore here receives the reset flag from asyncLoadData; true gives the empty
     * cell 0 rows, false gives 8.
     */
    public final synchronized FavMergedData createEmptyPage(boolean loadMore) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (FavMergedData) surgeon.surgeon$dispatch("18", new Object[]{this, loadMore});
        } else {
            // loading covers the whole build; both page builders are synchronized on this model,
            // so a concurrent call waits rather than seeing loading change partway through.
            loading = true;
            EmptyFavoriteCell emptyCell = new EmptyFavoriteCell();
            // Columns come from bottomBannerVisibility's int value and the title from
            // bottomBannerImg; bottomBannerVisibility.get() must not be null, since intValue is
            // called on it.
            emptyCell.setColumns(pageModel.bottomBannerVisibility.get().intValue());
            emptyCell.setTitle(pageModel.bottomBannerImg.get());
            emptyCell.setRows(loadMore ? 0 : 8);
            emptyCell.showEmptyHint();
            emptyCell.setCount(R.drawable.fav2018_empty_img);// 空
            FavoriteCellVM.CellItem cellItem = new FavoriteCellVM.CellItem();
            final FavMergedData result = new FavMergedData();
            // Rows are the empty cell, then a FavoriteCellVM.CellItem; hasMore false ends paging,
            // and type is 1, against 0 for pages built from more than 4 results.
            result.modelList.add(emptyCell);
            result.modelList.add(cellItem);
            result.hasMore = false;
            result.type = 1;
            loading = false;
            return result;
        }
    }


    /**
     * Removes the first matching row from the current data; a cell not in the list leaves it
     * unchanged.
     */
    public final void removeCell(ICell cell) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, cell});
        } else {
            ((FavMergedData) getData()).modelList.remove(cell);
        }
    }
    public final void setFilters(List<TagItem2> filters) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, filters});
        } else {
            // The list is kept by reference, so later changes by the caller affect the next query.
            this.filters = filters;
        }
    }
    /**
     * Only this call clears firstPage; asyncLoadData never does, and a reset sets it again only when
     * no filters are active.
     */
    public final void markNotFirstPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.FALSE});
        } else {
            this.firstPage = false;
        }
    }

    public final void setCacheReady(boolean cacheReady) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, cacheReady});
        } else {
            this.cacheReady = cacheReady;
        }
    }
    public final void setSortType(String sortType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sortType});
        } else {
            this.sortType = sortType;
        }
    }


    /**
     * Keeps the keyword of the list search.
     */
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
