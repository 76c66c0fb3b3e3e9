/*
 * Supplies the online-offer query for BaseSelectFragment's list. getMtopApi builds the request for
 * page mPageId, load-more increments the page, and reset returns it to 1, so mPageId and the
 * "currentPage" parameter stay in step.
 */
package com.alibaba.wireless.v5.pick.fragment;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.v5.pick.mvvm.IResponseParser;
import com.alibaba.wireless.v5.pick.mvvm.ResponseParser;
import com.alibaba.wireless.v5.pick.request.QueryOnlineOfferResponse;

import de.greenrobot.event.EventBus;

public class SelectOnlineFragment extends BaseSelectFragment {
    private int mPageId = 1;
    private int mPageSize = 10;

    public static SelectOnlineFragment newInstance(EventBus eventBus){
        SelectOnlineFragment onlineFragment = new SelectOnlineFragment();
        onlineFragment.setEventBus(eventBus);
        return onlineFragment;
    }

    @Override
    protected MtopApi getMtopApi() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wbc.liveofferservice.queryonlineofferlist";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // Page and size go out as strings here, while later page updates put integers under
        // "currentPage".
        api.put("currentPage", "" + mPageId);
        api.put("pageSize", "" + mPageSize);
        api.responseClass = QueryOnlineOfferResponse.class;
        return api;
    }

    @Override
    protected IResponseParser getResponseParser() {
        return ResponseParser.getInstance();
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Pre-increment: the first load-more after page 1 requests page 2 and stores 2.
        mtopApi.put("currentPage", ++mPageId);
    }

    @Override
    protected void resetMtopApi(MtopApi mtopApi) {
        // Resets both the counter and the request, so the next load-more asks for page 2 again.
        mPageId = 1;
        mtopApi.put("currentPage", 1);
    }
}
