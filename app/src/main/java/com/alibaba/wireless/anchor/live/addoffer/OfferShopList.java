/*
 * Loads the offers currently on sale into the add-offer pop window through one lazily built
 * OfferShopModel whose request carries a page counter. The parent's isAsst picks which query API
 * is used and whether the main user's login id is sent. Drag-to-refresh events arrive on the main
 * thread. A refresh resets the counter to 1 and clears the last-page flag before reloading, so the
 * model replaces its rows. A load-more raises the counter by one, so the model appends the next
 * page to the same list.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import com.alibaba.wireless.anchor.live.addoffer.model.OfferShopModel;
import com.alibaba.wireless.anchor.mtop.LiveAnchorApiConst;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OfferShopList extends OfferBaseList {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    protected OfferShopModel homeModel;

    public OfferShopList(AddOfferPopWindow parent) {
        super(parent);
    }

    @Override
    protected IDomainModel getDomainModel() {

        // The model is built once and reused, so the API chosen below is fixed by isAsst at the
        // first call.
        if (homeModel == null) {
            MtopApi api = null;
            if (parent.isAsst()) {

                // Assistant mode queries a separate API and must also pass the main user's login
                // id.
                api = LiveAnchorApiConst.apiDefine("mtop.alibaba.wireless.live.assist.queryOnlineOfferByAssist", true, true);
                api.put("mainUserLoginId", parent.getMainUserLoginId());
            } else {
                api = LiveAnchorApiConst.apiDefine("mtop.1688.wbc.liveofferservice.queryonlineofferlist");
            }
            // currentPage is stored as a Long because formatLoadMoreMtopApi and OfferShopModel
            // cast it back. The first request asks for page 1 with 10 rows.
            api.put("currentPage", 1L);
            api.put("pageSize", 10);
            api.responseClass = OnlineOfferListResponse.class;

            homeModel = new OfferShopModel(api);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only LOAD_MORE and REFRESH are handled; any other action does nothing.
        switch (event.getAction()) {
            case LOAD_MORE:
                loadMore();
                break;
            case REFRESH:
                refresh(false);
                break;
        }
    }

    @Override
    protected void refresh(boolean clearCache) {
        // Setting the page back to 1 makes OfferShopModel replace rather than append. The model
        // can still be null here before getDomainModel has run, hence the check.
        if (homeModel != null) {
            homeModel.getApi().put("currentPage", 1L);
            homeModel.isLastPage = false;
        }
        loadData(clearCache);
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
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Advances to the next page, e.g. 3 becomes 4; this relies on the stored value being a
        // Long.
        api.put("currentPage", (Long) api.get("currentPage") + 1);
    }

    @Override
    protected String emptyText() {
        return "没有任何货品";
    }

    @Override
    public String getTitle() {
        return "销售中的货品";
    }
}
