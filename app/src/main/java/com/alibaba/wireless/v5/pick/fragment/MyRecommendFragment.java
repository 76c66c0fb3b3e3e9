/*
 * Loads recommended users to follow from an mtop service in pages of eight and turns each page
 * into view models for the shared contacts fragment base. The request starts from the page
 * counter, each load-more raises that counter, and a reset puts it back to 1. The parser reads the
 * recommend list rather than a follow list, records whether more pages exist, and mergePage
 * appends later pages onto the first response. It also turns off the confirm step by returning
 * false from showConfirm.
 */
package com.alibaba.wireless.v5.pick.fragment;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.v5.pick.model.FeedUserModel;
import com.alibaba.wireless.v5.pick.mvvm.IResponseParser;
import com.alibaba.wireless.v5.pick.request.FeedUserResponse;
import com.alibaba.wireless.v5.pick.request.FeedUserResponseData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注
 */
public class MyRecommendFragment extends BaseContactsFragment {


    /**
     * Next page to request, starting at 1. Load-more pre-increments it, so pages go 1, 2, 3 and so
     * on.
     */
    private int mPageId = 1;
    private int mPageSize = 8;


    /**
     * Returns a fragment whose event bus is set before it is returned to the caller.
     */
    public static MyRecommendFragment newInstance(EventBus eventBus) {
        MyRecommendFragment fragment = new MyRecommendFragment();
        fragment.setEventBus(eventBus);
        return fragment;
    }

    @Override protected boolean showConfirm() {
        // Returns false, turning off the confirm step for this list.
        return false;
    }

    @Override protected MtopApi getMtopApi() {
        String apiName = "mtop.1688.wbc.feed.followservice.pagelistrecommendfollow";
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // Page and page size are sent as strings on the first request. Later page values are put
        // as ints.
        api.put("page", ""+ mPageId);
        api.put("pageSize", "" + mPageSize);
        api.responseClass = FeedUserResponse.class;
        return api;
    }




    @Override protected IResponseParser getResponseParser() {
        return new IResponseParser() {
            boolean mHasMore;

            @Override
            public List<ViewModelPOJO> transferData(Object o) {
                FeedUserResponseData data = null;
                List<ViewModelPOJO> viewModels = null;
                if (o != null && o instanceof FeedUserResponseData) {
                    data = (FeedUserResponseData)o;
                    // Null or an empty recommend list gives a null result and leaves the has-more
                    // flag unchanged from the last non-empty page.
                    if (data == null || data.getRecommendList() == null || data.getRecommendList().size() == 0) {
                        return null;
                    }
                    mHasMore = data.isHasMoreData();
                    viewModels = new ArrayList<ViewModelPOJO>();
                    for (FeedUserModel fum : data.getRecommendList()) {
                        viewModels.add(POJOBuilder.build(fum));
                    }
                }
                return viewModels;
            }

            @Override
            public void mergePage(Object pre, Object curr) {
                // Both arguments must be FeedUserResponseData; otherwise nothing is merged.
                if (curr != null && curr instanceof FeedUserResponseData&& pre != null && pre instanceof FeedUserResponseData) {
                    FeedUserResponseData preD = (FeedUserResponseData) pre;
                    FeedUserResponseData currD = (FeedUserResponseData) curr;

                    preD.setHasMoreData(currD.isHasMoreData());
                    // Appending in place grows the first response's list, so it accumulates every
                    // page merged so far.
                    preD.getRecommendList().addAll(currD.getRecommendList());
                }
            }

            @Override
            public int getTotal() {
                return 0;
            }

            @Override
            public int getMaxPage() {
                // The page count is not derived from the response, so this is always 0.
                return 0;
            }

            @Override
            public boolean hasMore() {
                return mHasMore;
            }
        };
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Increment happens before the put: after a reset to 1, the next load-more requests page
        // 2.
        api.put("page", (++mPageId));
    }

    @Override
    protected void resetMtopApi(MtopApi api) {
        // Keeps the counter and the request in step after a reset.
        mPageId = 1;
        api.put("page", 1);
    }

}
