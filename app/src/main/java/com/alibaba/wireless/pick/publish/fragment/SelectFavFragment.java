/*
 * Offer picker backed by the favorite-offer query: it builds the request with a page index
 * starting at 1 and a page size of 10, parses through the shared ResponseParser, and keeps mPageId
 * in step with the request's pageIndex.
 */
package com.alibaba.wireless.pick.publish.fragment;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.mvvm.IResponseParser;
import com.alibaba.wireless.pick.publish.mvvm.ResponseParser;
import com.alibaba.wireless.pick.publish.request.QueryFavOfferResponse;

import de.greenrobot.event.EventBus;

public class SelectFavFragment extends BaseSelectFragment{
    private int mPageId = 1;
    private int mPageSize = 10;
    public static SelectFavFragment newInstance(EventBus eventBus){
        SelectFavFragment fragment = new SelectFavFragment();
        fragment.setEventBus(eventBus);
        return fragment;
    }
    @Override
    protected MtopApi getMtopApi() {
        MtopApi api = new MtopApi();
        api.API_NAME = "com.alibaba.china.buy.service.favorite.mtopfavoriteservice.querynewfavoriteoffer";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("pageIndex",mPageId+"");
        api.put("pageSize",mPageSize+"");
        api.put("client","android");
        api.responseClass = QueryFavOfferResponse.class;
        return api;
    }

    @Override
    protected IResponseParser getResponseParser() {
        return ResponseParser.getInstance();
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Pre-increment: from page 1 the next request asks for page 2, and mPageId then holds 2.
        api.put("pageIndex",++mPageId);
    }

    @Override
    protected void resetMtopApi(MtopApi api) {
        // Both the counter and the parameter go back to 1 so later load-more calls continue from
        // page 2.
        mPageId = 1;
        api.put("pageIndex",1);
    }
}
