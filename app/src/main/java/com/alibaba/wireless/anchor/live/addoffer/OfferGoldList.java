/*
 * Supplies the paged offer list for a recommendation tab of the add-offer popup, using an mtop
 * widget-service request. getDomainModel lazily builds one OfferGoldModel whose api is then
 * reused. refresh resets that api to page 1 and clears the last-page flag before loading, while
 * formatLoadMoreMtopApi asks for the model's page index plus one. For an assistant, the main
 * account login id travels inside the nested params on creation and on every later page.
 * isLastPage and isNoData read homeModel, so getDomainModel must have run first.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import com.alibaba.wireless.anchor.live.addoffer.model.OfferGoldModel;
import com.alibaba.wireless.anchor.mtop.GoldOfferListResponse;
import com.alibaba.wireless.anchor.mtop.LiveAnchorApiConst;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Gold-recommendation tab, shown only when the feed's pre-type is not "2".
 */
public class OfferGoldList extends OfferBaseList {
    /**
     * Sent as pageSize on creation, on refresh and on each load-more request.
     */
    public static final int PAGESIZE = 10;
    private OfferGoldModel homeModel;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferGoldList(AddOfferPopWindow parent) {
        super(parent);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model is built once and later calls return it, so refresh and load-more change this
        // same api in place.
        if (homeModel == null) {
            MtopApi api = LiveAnchorApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLogin", true, true);
            api.VERSION = "2.0";
            api.put("methodName", "execute");
            Map<String, Object> params = new HashMap<>();
            // The cid picks the assistant or the normal operation, and only the assistant variant
            // carries the main account id.
            if (parent.isAsst()) {
                api.put("cid", "liveRoomAssistQueryOperatorRecOffers:liveRoomAssistQueryOperatorRecOffers");
                // For the assistant, the main account id goes inside the nested params, unlike the
                // favorites tab which puts it at top level.
                params.put("mainUserLoginId", parent.getMainUserLoginId());
            } else {
                api.put("cid", "liveRoomQueryOperatorRecOffers:liveRoomQueryOperatorRecOffers");
            }

            // This API pages with pageNo rather than pageIndex.
            params.put("pageNo", 1);
            params.put("pageSize", PAGESIZE);
            api.put("params", params);
            api.responseClass = GoldOfferListResponse.class;
            homeModel = new OfferGoldModel(api);
        }
        return homeModel;
    }

    public Map<String, Object> getParams(long pageIndex) {
        Map<String, Object> params = new HashMap<>();
        // The account id is not added here; pagedParams adds it for assistants.
        params.put("pageNo", pageIndex);
        params.put("pageSize", PAGESIZE);
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Actions other than these two are ignored.
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }

    }
    @Override
    protected void refresh(boolean showLoading)
    {
        // Before the model exists there is nothing to reset, and loadData still runs.
        if (homeModel != null) {
            MtopApi api = homeModel.getApi();
            // Refresh writes pageNo at the top level of the api and, as creation does, inside the
            // params map.
            api.put("pageNo", 1);
            api.put("pageSize", PAGESIZE);
            api.put("params", pagedParams(1));
            // Clearing the flag makes isLastPage report false until the model sets it again.
            homeModel.isLastPage = false;
        }
        loadData(showLoading);
    }

    @Override
    protected boolean isLastPage() {
        return homeModel.isLastPage;
    }

    @Override
    protected boolean isNoData() {
        return homeModel.isNoData();
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Next page is the model's current index plus one, for example 3 after page 2.
        mtopApi.put("pageNo", homeModel.pageIndex + 1L);
        mtopApi.put("pageSize", PAGESIZE);
        // The nested params repeat the page number, for example pageNo 3, as on creation.
        mtopApi.put("params", pagedParams(homeModel.pageIndex + 1L));
    }

    private Map<String, Object> pagedParams(long pageIndex) {
        Map<String, Object> params = getParams(pageIndex);
        // Without this, refreshed and later pages would drop the account id that creation put in
        // the params.
        if (parent.isAsst()) {
            params.put("mainUserLoginId", parent.getMainUserLoginId());
        }
        return params;
    }

    @Override
    protected String emptyText() {
        return "没有任何货品";
    }

    @Override
    public String getTitle() {
        return "小二力荐";
    }
}
