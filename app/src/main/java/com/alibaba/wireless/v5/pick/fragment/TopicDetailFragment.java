/*
 * Shows the detail page for one topic. It reads the topic id from the fragment arguments and
 * builds a domain model that loads the topic detail and a paged feed list together. Load callbacks
 * become events on the view model's event bus, and this fragment's own event handlers use them to
 * drive the pull-to-refresh state, the list footer, retries and error display. pickFeedModel is
 * created lazily in getDomainModel, but hasMore, hasData, refresh, formatLoadMoreMtopApi and the
 * click handler use it directly, so getDomainModel must have run first. The feeds request's
 * pageIndex is the shared paging state: refresh sets it back to 1 and load-more raises it.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiLoadDataCallback;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.mvvm.FeedTopicDomainModel;
import com.alibaba.wireless.v5.pick.request.QueryTopicDetailResponse;
import com.alibaba.wireless.v5.pick.request.QueryTopicFeedsResponse;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 话题详情页
 */
public class TopicDetailFragment extends PickBaseFragment implements PickAPIConst {
    /**
     * Built once by getDomainModel and holding both requests; the paging checks, the join decision
     * and follow toggling all read from it.
     */
    private FeedTopicDomainModel pickFeedModel;
    private TRecyclerView mRecylerView;
    /**
     * Cached parsed id; any value of 0 or less counts as not yet parsed, so getTopicId reads the
     * arguments again on each call until a positive id is found.
     */
    private long mTopicId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        executeBinding(R.layout.fragment_pick_feed_topic);
        mRecylerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
        initDragFeature(mRecylerView);
        return rootView;
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one. For
     * example, first visible position 2, row height 100 and decorated bottom 40 give (2 + 1) * 100
     * - 40 = 260. With no attached child the result is 0.
     */
    private int getScrollY() {
        int scrollY = 0;
        LinearLayoutManager layoutManager1 = (LinearLayoutManager)mRecylerView.getLayoutManager();
        View firstChildView = mRecylerView.getChildAt(0);
        if (firstChildView != null) {
            int position = layoutManager1.findFirstVisibleItemPosition();
            int height = firstChildView.getHeight();
            int bottom = layoutManager1.getDecoratedBottom(firstChildView);
            scrollY = (position + 1) * height - bottom;
        }
        return scrollY;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing, unparsable or non-positive id shows a "parameter error" toast and closes the
        // host activity.
        if (getTopicId() <= 0) {
            ToastUtil.show(getActivity(), "参数出错");
            getActivity().finish();
        }
    }

    private long getTopicId() {
        if (mTopicId <= 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                try {
                    // Long.valueOf throws on a null or non-numeric string, and the catch then
                    // stores 0. So "42" yields 42, while "abc" or a missing key yields 0.
                    mTopicId = Long.valueOf(bundle.getString("topicId"));
                } catch (Exception e) {
                    e.printStackTrace();
                    mTopicId = 0;
                }
            }

        }
        return mTopicId;
    }

    // 获取关于此视图模型
    @Override
    public IDomainModel getDomainModel() {
        // Both requests are built only once, so they hold whatever topic id was available at that
        // moment.
        if (pickFeedModel == null) {
            MtopApi topicApi  = new MtopApi();
            topicApi.API_NAME = "mtop.1688.wbc.feed.topicquery.querytopicdetailbyid";
            topicApi.RESPONSE_DATA_KEY = "mtop.1688.wbc.feed.topicquery.querytopicdetailbyid";
            topicApi.responseClass = QueryTopicDetailResponse.class;
            topicApi.put("id",getTopicId());

            MtopApi feedsApi  = new MtopApi();
            feedsApi.API_NAME = "mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid";
            feedsApi.RESPONSE_DATA_KEY = "mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid";
            feedsApi.responseClass = QueryTopicFeedsResponse.class;
            // The feed list starts at page 1 with 15 items per page. pageIndex is stored as an
            // int, which the Integer cast in formatLoadMoreMtopApi relies on.
            feedsApi.put("pageIndex",1);
            feedsApi.put("itemCount",15);
            feedsApi.put("topicId", getTopicId());
            // Both request definitions go to the domain model, which loads them together and
            // reports each one by its API name.
            pickFeedModel = new FeedTopicDomainModel(3,topicApi,feedsApi);
        }
        return pickFeedModel;
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        super.formatLoadMoreMtopApi(api);
        // The page moves forward only while the model reports more data. For example, pageIndex 1
        // becomes 2 before the second page is requested, and it is left unchanged once there is
        // nothing more.
        if (pickFeedModel.hasMore()) {
            api.put("pageIndex", (Integer) api.get("pageIndex") + 1);
        }
    }

    @Override
    protected boolean hasMore() {
        return pickFeedModel.hasMore();
    }

    @Override
    protected boolean hasData() {
        return pickFeedModel.hasData();
    }

    @Override
    protected void refresh(boolean showLoading) {
        super.refresh(showLoading);
        // After earlier load-more calls pageIndex may be 3 or higher, so it is reset here so that
        // a refresh starts again from the first page.
        MtopApi mtopApi = pickFeedModel.getApi("mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid");
        mtopApi.put("pageIndex", 1);
        loadData(showLoading);
    }

    @Override
    public void loadData(final boolean showLoading) {
        // The callback is invoked separately for each API, and apiName tells the detail response
        // apart from the feeds response.
        pickFeedModel.load(new MultiApiLoadDataCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent, String apiName) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (loadEvent) {
                    case LOADING:
                        // The full loading view is shown only when the caller asks for it; a
                        // pull-to-refresh passes false, so the existing list stays visible.
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD, apiName));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case NO_DATA:
                        // Only an empty topic detail turns the page into the empty state; an empty
                        // feed list on first load posts nothing.
                        if (apiName.equals("mtop.1688.wbc.feed.topicquery.querytopicdetailbyid")) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        }
                        break;
                }
            }

            @Override
            public void onError(String apiName, String errorCode, String errorMessage, Object errData) {
                // On first load only a failure of the detail request is reported; a failure of the
                // feeds request posts no event.
                if (apiName.equals("mtop.1688.wbc.feed.topicquery.querytopicdetailbyid")) {
                    getDomainModel().getViewModel().getEventBus()
                            .post(new DataErrorEvent(errorCode, errorMessage));
                }
            }
        });
    }

    @Override
    public void loadMore(IDataMerge dataMerge) {
        IDomainModel model = getDomainModel();
        if (model instanceof MultiApiModelSupport) {
            MultiApiModelSupport mtopModel = (MultiApiModelSupport)model;
            // Only the feeds request is paged. Its pageIndex is advanced before the request is
            // sent, and dataMerge combines the new page with the rows already shown.
            MtopApi moreApi = mtopModel.getApi("mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid");
            formatLoadMoreMtopApi(moreApi);
            mtopModel.loadMore(new MultiApiLoadDataCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent, String appiName) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (loadEvent) {
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, appiName));
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case NO_DATA:
                            // Unlike the first load, an empty result while loading more always
                            // posts NO_DATA, whichever API it came from.
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                    }
                }
                @Override
                public void onError(String apiName, String errorCode, String errorMessage, Object errData) {
                    // Every load-more error is reported, whichever API it came from.
                    getDomainModel().getViewModel().getEventBus()
                            .post(new DataErrorEvent(errorCode, errorMessage));
                }
            }, moreApi, dataMerge);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // A REFRESH action restarts from page 1 without the loading view; every other drag action
        // is treated as a request for the next page.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            refresh(false);
        } else {
            loadMore();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        CommonAssembleEvent.Action action = commonAssembleEvent.getAction();
        switch (action) {
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
                // The header refresh animation is stopped for any successful response, including
                // the topic detail.
                completeHeaderRefreshAnim();
                String apiName = commonAssembleEvent.getKey();
                // The footer state changes only when the feeds response arrives and the list
                // actually has rows.
                if (!TextUtils.isEmpty(apiName) && apiName.equals("mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid") && hasData()) {
                    if (hasMore()) {
                        // RESET puts the drag feature back into its normal state, so that it can
                        // ask for the next page again.
                        getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    } else {
                        // On the last page, bottom rows are added to the list and NO_MORE_DATA is
                        // posted.
                        addBottoms();
                        getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    }
                }
                break;
            case RETRY:
                // A retry reloads with the loading view shown. It sends the requests as they stand
                // and does not reset pageIndex.
                loadData(true);
                break;
        }
    }

    @Override
    public void onEvent(ClickEvent event) {
        super.onEvent(event);
        String eventId = event.getEvent();
        if (!TextUtils.isEmpty(eventId)) {
            if (eventId.equals("join")) {
                // When joining is allowed, the participation page is opened with this topic's id
                // in the query string. Otherwise the model's activity text is shown in a dialog
                // with a single confirm button.
                if (pickFeedModel.isCanJoinActivity()) {
                    String url = "http://pickgoods.m.market.example/public.htm";
                    url += "?topicId=" + getTopicId();
                    Nav.from(null).to(Uri.parse(url));
                } else {
                    // 暂时无法参加
                    CustomDialog.showSingleButtonDialog(getActivity(), pickFeedModel.getActivityText(), "确定", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                        }

                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }
                    });
                }
            } else if (eventId.equals("back")) {
                // The "back" click event closes the host activity.
                getActivity().finish();
            }
        }
    }

    @Override
    protected void addBottoms() {
        // This check guards against the call arriving before getDomainModel has built the model.
        if (pickFeedModel != null)
            pickFeedModel.pickFeedUiModel.pickFeedList.addBottoms();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // Existing content stays on screen and the refresh state is reset so the user can try
        // again. With nothing loaded, the empty view is shown instead.
        if (hasData()) {
            completeHeaderRefreshAnim();
            pickFeedModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        } else {
            pickFeedModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    @Override
    protected void attentionFeed(final FeedModel feedModel, final boolean isFollow) {
        // Following or unfollowing a feed is handed to the domain model, which receives the feed
        // and the requested state.
        pickFeedModel.attentionFeed(feedModel, isFollow);
    }
}
