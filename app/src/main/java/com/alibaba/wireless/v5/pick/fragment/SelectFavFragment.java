/*
 * Supplies the favorite-offer query for BaseSelectFragment's list. getMtopApi builds the request
 * for page mPageId, load-more increments the page, and reset returns it to 1, so mPageId and the
 * "pageIndex" parameter stay in step.
 */
package com.alibaba.wireless.v5.pick.fragment;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.v5.pick.mvvm.IResponseParser;
import com.alibaba.wireless.v5.pick.mvvm.ResponseParser;
import com.alibaba.wireless.v5.pick.request.QueryFavOfferResponse;

import de.greenrobot.event.EventBus;

public class SelectFavFragment extends BaseSelectFragment {
    private int mPageId = 1;
    private int mPageSize = 10;

    public static SelectFavFragment newInstance(EventBus eventBus){
        SelectFavFragment favFragment = new SelectFavFragment();
        favFragment.setEventBus(eventBus);
        return favFragment;
    }

    @Override
    protected MtopApi getMtopApi() {
        String apiName = "com.alibaba.china.buy.service.favorite.mtopfavoriteservice.querynewfavoriteoffer";
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // The first request sends page and size as strings; later updates put integers under the
        // same key.
        api.put("pageIndex", "" + mPageId);
        api.put("pageSize", "" + mPageSize);
        api.put("client", "android");
        api.responseClass = QueryFavOfferResponse.class;
        return api;
    }

    @Override
    protected IResponseParser getResponseParser() {
        return ResponseParser.getInstance();
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Pre-increment: the first load-more after page 1 sends 2 and leaves mPageId at 2.
        mtopApi.put("pageIndex", ++mPageId);
    }

    @Override
    protected void resetMtopApi(MtopApi mtopApi) {
        mPageId = 1;
        mtopApi.put("pageIndex", 1);
    }
}
