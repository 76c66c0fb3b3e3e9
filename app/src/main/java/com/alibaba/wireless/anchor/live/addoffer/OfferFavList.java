/*
 * The favourites tab pages through the shop's favourite offers, ten at a time. The request model
 * is built once, on the first getDomainModel call, using either an assistant-specific API with the
 * main user's login id or the host API. Refresh and load-more both rewrite the page parameters on
 * that same API object before loading. Pull-to-refresh and load-more gestures arrive as
 * DragToRefreshFeatureEvent.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import com.alibaba.wireless.anchor.live.addoffer.model.OfferFavModel;
import com.alibaba.wireless.anchor.mtop.LiveAnchorApiConst;
import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class OfferFavList extends OfferBaseList {
    public static final int PAGESIZE = 10;
    /**
     * Built lazily by getDomainModel and reused for every later load of this tab.
     */
    private OfferFavModel homeModel;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferFavList(AddOfferPopWindow parent) {
        super(parent);
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (homeModel == null) {
            MtopApi api;
            // The assistant flag is read only here, so changing it after the model exists does not
            // switch APIs.
            if (parent.isAsst())
            {
                api = LiveAnchorApiConst.apiDefine("mtop.alibaba.wireless.live.query.favoriteOfferListByAssist", true, true);
                api.put("mainUserLoginId", parent.getMainUserLoginId());
            } else {
                api = LiveAnchorApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", true, true);
            }

            api.put("cid", "favoriteOfferService:favoriteOfferService");
            api.put("methodName", "execute");
            api.put("params", getParams(1L));
            // The assistant API also carries pageIndex and pageSize at the top level, alongside
            // the params map that both APIs send.
            if (parent.isAsst())
            {
                api.put("pageIndex", 1);
                api.put("pageSize", PAGESIZE);
            }

            api.responseClass = MyShopFavoriteOfferResponse.class;
            homeModel = new OfferFavModel(api);
        }
        return homeModel;
    }

    /**
     * Builds the paging map; for example, getParams(3) gives pageIndex 3 and pageSize 10.
     */
    public Map<String, Object> getParams(long pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGESIZE);
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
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
        // If the model already exists, it is rewound to page 1 and its last-page flag is cleared.
        // Otherwise loadData builds it through getDomainModel with page 1 already set.
        if (homeModel != null) {
            homeModel.getApi().put("params", getParams(1L));
            if (parent.isAsst())
            {
                MtopApi api = homeModel.getApi();
                api.put("pageIndex", 1);
                api.put("pageSize", PAGESIZE);
            }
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
        // Requests the page after the model's current one; for example, pageIndex 2 yields a
        // request for page 3. For the assistant API, the same values are mirrored at the top
        // level.
        mtopApi.put("params", getParams(homeModel.pageIndex + 1L));
        if (parent.isAsst())
        {
            mtopApi.put("pageIndex", homeModel.pageIndex + 1L);
            mtopApi.put("pageSize", PAGESIZE);
        }
    }

    @Override
    protected String emptyText() {
        return "收藏夹中没有任何货品";
    }

    @Override
    public String getTitle() {
        return "本店收藏夹";
    }
}
