/*
 * Offer picker backed by the online-offer list query, paged through a currentPage parameter
 * starting at 1 with pageSize 10 and parsed by the shared ResponseParser.
 */
package com.alibaba.wireless.pick.publish.fragment;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.mvvm.IResponseParser;
import com.alibaba.wireless.pick.publish.mvvm.ResponseParser;
import com.alibaba.wireless.pick.publish.request.QueryOnlineOfferResponse;

import de.greenrobot.event.EventBus;

public class SelectOnlineFragment extends BaseSelectFragment {
    private int mPageId = 1;
    private int mPageSize = 10;
    public static SelectOnlineFragment newInstance(EventBus eventBus){
        SelectOnlineFragment fragment = new SelectOnlineFragment();
        fragment.setEventBus(eventBus);
        return fragment;
    }
    @Override
    protected MtopApi getMtopApi() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wbc.liveofferservice.queryonlineofferlist";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("currentPage",mPageId+"");
        api.put("pageSize",mPageSize+"");
        api.responseClass = QueryOnlineOfferResponse.class;
        return api;
    }

    @Override
    protected IResponseParser getResponseParser() {
        return ResponseParser.getInstance();
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // mPageId rises before it is sent, so successive load-more calls request pages 2, 3 and so
        // on.
        api.put("currentPage",++mPageId);
    }

    @Override
    protected void resetMtopApi(MtopApi api) {
        // Counter and parameter are reset together; if only the parameter were reset, the next
        // load-more would jump to the old counter plus one.
        mPageId = 1;
        api.put("currentPage",1);
    }
}
