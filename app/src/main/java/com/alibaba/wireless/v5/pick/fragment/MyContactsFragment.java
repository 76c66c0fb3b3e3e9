/*
 * Loads the signed-in user's followed contacts page by page from an mtop service and turns each
 * page into view models for the shared contacts fragment base. getMtopApi builds the first request
 * from the page counter with eight entries per page. formatLoadMoreMtopApi advances that counter
 * for each further load, and resetMtopApi returns it to 1, so request building and paging share
 * one field. The parser maps the follow list to view models and records the has-more flag, and
 * mergePage appends a newer page's list onto the earlier response.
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
 * 我的关注
 */
public class MyContactsFragment extends BaseContactsFragment {


    /**
     * Page number used by the next request. It starts at 1 and is raised before each load-more, so
     * the first load-more asks for page 2.
     */
    private int mPageId = 1;
    private int mPageSize = 8;




    /**
     * Builds the fragment with its event bus already set, so the bus is in place before the
     * fragment is used.
     */
    public static MyContactsFragment newInstance(EventBus bus) {
        MyContactsFragment contactsFragment = new MyContactsFragment();
        contactsFragment.setEventBus(bus);
        return contactsFragment;
    }

    @Override protected MtopApi getMtopApi() {
        String apiName = "mtop.1688.wbc.feed.followservice.pagelistfollowuser";
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // The first request sends page values as strings, while load-more and reset put int values
        // under the same "page" key.
        api.put("page", ""+ mPageId);
        api.put("pageSize", "" + mPageSize);
        api.responseClass = FeedUserResponse.class;
        return api;
    }


    @Override protected boolean removeCanceled() {
        return true;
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
                    // A missing or empty follow list gives null instead of an empty list, and
                    // mHasMore keeps its previous value.
                    if (data == null || data.getFollowList() == null || data.getFollowList().size() == 0) {
                        return null;
                    }
                    mHasMore = data.isHasMoreData();
                    viewModels = new ArrayList<ViewModelPOJO>();
                    for (FeedUserModel fum : data.getFollowList()) {
                        viewModels.add(POJOBuilder.build(fum));
                    }
                }
                return viewModels;
            }

            @Override
            public void mergePage(Object pre, Object curr) {
                if (curr != null && curr instanceof FeedUserResponseData&& pre != null && pre instanceof FeedUserResponseData) {
                    FeedUserResponseData preD = (FeedUserResponseData) pre;
                    FeedUserResponseData currD = (FeedUserResponseData) curr;

                    // The newest page's flag replaces the older one, because it tells whether
                    // anything lies past the entries just appended.
                    preD.setHasMoreData(currD.isHasMoreData());
                    // The new page's entries are added in place to the earlier response's list, so
                    // earlier entries stay first.
                    preD.getFollowList().addAll(currD.getFollowList());
                }
            }

            @Override
            public int getTotal() {
                // No total is derived from the response, so this is always 0.
                return 0;
            }

            @Override
            public int getMaxPage() {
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
        // Pre-increment means the counter already holds the page being requested, for example 1
        // becomes 2 on the first load-more.
        api.put("page", (++mPageId));
    }

    @Override
    protected void resetMtopApi(MtopApi api) {
        // Both the field and the request are reset, so the following load-more again requests page
        // 2.
        mPageId = 1;
        api.put("page", 1);
    }


}
