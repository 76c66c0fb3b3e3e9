/*
 * Search result list that adds tracking to each first-page load and each load-more, but only when
 * it runs inside the dynamic search result activity. Before the paging superclass handles the
 * payload, it stores the page index and any server track data in static fields of
 * TrackPagingUtils. Afterwards it stores the item count and fires a "search_request_page" custom
 * event that combines those fields with FilterManager's current filter model. In any other host it
 * behaves like the plain paging list. Because the tracking fields are static, each load overwrites
 * the previous one's values.
 */
package com.alibaba.wireless.search.dynamic.component.list;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultIndexPaging;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class SearchListComponent extends CTPagingListComponent {

    static {
        ReportUtil.addClassCallTime(1808891711);
    }

    public SearchListComponent(Context context) {
        super(context);
    }

    /**
     * In the search scene a null paging object ends the call with nothing loaded, not even by the
     * superclass. The page index is captured before loading and is -1 when the paging is not
     * index-based. The item count is read after super.onLoadData has handled the data.
     */
    @Override
    protected void onLoadData(Object arg) {
        if (!isSearchScene()) {
            super.onLoadData(arg);
            return;
        }
        if (mPaging == null)
            return;
        if (mPaging instanceof DefaultIndexPaging) {
            TrackPagingUtils.currentPageIndex = ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        } else {
            TrackPagingUtils.currentPageIndex = -1;
        }
        updateTrackData(arg);
        super.onLoadData(arg);
        TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
        updateDataWhenLoaded(arg);
    }

    /**
     * Follows the same steps as onLoadData for the next page, so the load-more event carries that
     * page's index and the item count read after the superclass has processed it.
     */
    @Override
    protected void onLoadMoreData(Object arg) {
        if (!isSearchScene()) {
            super.onLoadMoreData(arg);
            return;
        }
        if (mPaging == null)
            return;
        if (mPaging instanceof DefaultIndexPaging) {
            TrackPagingUtils.currentPageIndex = ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        } else {
            TrackPagingUtils.currentPageIndex = -1;
        }
        updateTrackData(arg);
        super.onLoadMoreData(arg);
        TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
        updateDataWhenLoaded(arg);
    }

    /**
     * Builds the event arguments in an anonymous HashMap initializer from the static tracking
     * fields and FilterManager's filter model. It then merges in the last stored trackData before
     * sending the custom event.
     */
    private void updateDataWhenLoaded(Object listComponentData) {
        HashMap<String, String> trackArgs = new HashMap<String, String>() {
            {
                FilterManager.FilterModel model = FilterManager.getInstance().getFilterModel();
                put("page_num", String.valueOf(TrackPagingUtils.currentPageIndex));
                // A stored page size of zero or below falls back to 20, so 0 gives "20" while 30
                // gives "30".
                put("page_size", String.valueOf(TrackPagingUtils.currentPageSize <= 0 ? 20 : TrackPagingUtils
                        .currentPageSize));
                put("resCnt", String.valueOf(TrackPagingUtils.currentListSize));
                put("se_keyword", model.keywords);
                put("filters", model.filtId);
                put("sort", model.sortType);
                put("scene", "search");
                put("currentTab", String.valueOf(true));
                put("pageId", TrackPagingUtils.pageLifecycleId);
                put("filterNames", model.filterNames);
                put("featurePairNames", model.featurePairNames);
                put("categoryNames", model.categoryNames);
                put("priceStart", model.priceStart);
                put("priceEnd", model.priceEnd);
                put("city", model.city);
                put("quantityBegin", model.quantityBegin);
                put("descendOrder", String.valueOf(model.descendOrder));
            }
        };
        DataTrack.getInstance().customEvent("", "search_request_page", TrackPagingUtils.mergeTrackArgs(trackArgs,
                TrackPagingUtils.trackData));
    }

    /**
     * True only when the context is a PageContext whose base context is a
     * DynamicSearchResultActivity. Any other context, including null, gives false.
     */
    protected boolean isSearchScene() {
        return mContext instanceof PageContext && ((PageContext) mContext).getBaseContext() instanceof
                DynamicSearchResultActivity;
    }

    /**
     * The stored trackData is kept when the payload is not a ListComponentData or has no
     * "trackData" object, so such a page is tracked with the previous page's data.
     */
    protected void updateTrackData(Object data) {
        if (!(data instanceof ListComponentData)) {
            return;
        }
        ListComponentData listComponentData = (ListComponentData) data;
        if (listComponentData.getJSONObject("trackData") != null)
            TrackPagingUtils.trackData = listComponentData.getJSONObject("trackData");
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public RocUIComponent createCellComponent(ListItemComponentData data) {
        return super.createCellComponent(data);
    }
}
