/*
 * Shows a feed list with a topic header, loaded from two mtop APIs through a FeedMainDomainModel
 * that getDomainModel builds once and caches. Load callbacks turn results into
 * CommonAssembleEvent, RefreshEvent or DataErrorEvent posts on the view model's event bus. The
 * onEvent handlers then stop the header animation, record paging size and choose between more
 * pages, the bottom footer and the empty view. Paging state lives in the feed API's parameters:
 * formatLoadMoreMtopApi advances pageIndex and sets idList, while refresh rewinds to page 1. Login
 * state drives the publish button through an authority query. loadData, hasMore, hasData and
 * attentionFeed dereference pickFeedModel directly, so they rely on getDomainModel having run
 * first.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiLoadDataCallback;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.pick.FeedManager;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.model.TopicModel;
import com.alibaba.wireless.v5.pick.mtop.FeedBO;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.mvvm.FeedMainDomainModel;
import com.alibaba.wireless.v5.pick.request.QueryFeedListResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.v5.pick.request.TopicListResponse;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PickFeedFragment extends PickBaseFragment implements PickAPIConst{
    private TRecyclerView mRecyclerView;
    private FeedMainDomainModel pickFeedModel;
    private ImageView mPublishFeed;
    private AliMemberService mMemberService;
    /**
     * Set from each successful authority response and passed to the publish page as a query
     * parameter; it stays false until a response reports otherwise.
     */
    private boolean hasPublishVideoAuthority;
    /**
     * Failure and cancel only hide the publish button. Success re-queries publish authority and
     * reloads the feed; weedout hides the button and reloads. The field is nulled in onDestroy
     * after the listener is removed.
     */
    private LoginListener mLoginListener= new LoginListener() {
        @Override
        public void failured() {
            mPublishFeed.setVisibility(View.INVISIBLE);
        }

        @Override
        public void success() {
            initPublishFeedAuth();
            onLoginChange();
        }

        @Override
        public void cancel() {
            mPublishFeed.setVisibility(View.INVISIBLE);
        }

        @Override
        public void weedout() {
            mPublishFeed.setVisibility(View.INVISIBLE);
            onLoginChange();
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    };

    public static Fragment newInstance(){
        return new PickFeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view lookups below read rootView, so the layout binding has to run before them.
        executeBinding(R.layout.fragment_pick_feed);
        mRecyclerView = (TRecyclerView)rootView.findViewById(R.id.tRecyclerView);
        initDragFeature(mRecyclerView);
        mPublishFeed=(ImageView)rootView.findViewById(R.id.create_feed);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mPublishFeed is already found when the authority callbacks
        // change its visibility; the first call here also registers the login listener.
        initPublishFeedAuth();
    }

    @Override
    public void onEvent(ListItemClickEvent clickEvent){
        super.onEvent(clickEvent);
        // Only clicks whose xpath contains headerData are topic clicks; other list clicks are
        // handled by the superclass alone.
        if(!clickEvent.getXPath().contains("headerData")) {
            return;
        }
        // The item data is cast to TopicModel; navigation and the click log happen only when the
        // topic has a non-empty link URL.
        TopicModel topic=(TopicModel)clickEvent.getListAdapter().getItemData();
        if(topic!=null&&!TextUtils.isEmpty(topic.getLinkUrl())) {
            Nav.from(null).to(Uri.parse(topic.getLinkUrl()));
            UTLog.pageButtonClickExt("TiaohuoDynamicTopicClick", "TopicId=" + topic.getId());
        }
    }

    /**
     * A login change reloads the feed from the first page through refresh.
     */
    private void onLoginChange(){
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is only registered once a member service has been obtained, so removal is
        // skipped when initPublishFeedAuth never ran.
        if(mMemberService!=null) {
            mMemberService.removeLoginListener(mLoginListener);
            mLoginListener=null;
        }
    }

    private void initPublishFeedAuth(){
        // The service is fetched lazily and the listener is added only on this first call, so
        // later calls from refresh or login success do not register it again.
        if(mMemberService==null) {
            mMemberService= AliMemberHelper.getService();
            mMemberService.addLoginListener(mLoginListener);
        }
        // When logged out the button is hidden without a request. When logged in, it becomes
        // visible only if the response grants publish authority. A null response or result model
        // leaves both the button and the video flag unchanged.
        if(!mMemberService.isLogin()){
            mPublishFeed.setVisibility(View.INVISIBLE);
        }else{
            FeedBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {
                @Override
                public void onUINoData() {
                    mPublishFeed.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onUINoNet() {
                    mPublishFeed.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onUIDataArrive(Object o, QueryPublishAuthorityResponseData data) {
                    if (data != null && data.getResultModel() != null) {
                        QueryPublishAuthorityResponseData.ResultModel model = data.getResultModel();
                        if (model.isHasPublishAuthority()) {
                            mPublishFeed.setVisibility(View.VISIBLE);
                        } else {
                            mPublishFeed.setVisibility(View.INVISIBLE);
                        }
                        hasPublishVideoAuthority = model.isHasPublishVideoAuthority();
                    }
                }

                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }
            });
        }
    }

    @Override
    public IDomainModel getDomainModel() {
        if (pickFeedModel == null) {
            // The topic API feeds the header and the feed API feeds the list. Each
            // RESPONSE_DATA_KEY equals its API name, and the callbacks below compare their
            // apiResponseKey with this same feed string.
            MtopApi feedTopApi = MtopApiManager.instance().getMtopRequest("mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage");
            feedTopApi.responseClass = TopicListResponse.class;
            feedTopApi.RESPONSE_DATA_KEY = "mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage";
            MtopApi feedListApi = MtopApiManager.instance().getMtopRequest("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds");
            feedListApi.RESPONSE_DATA_KEY = "mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds";
            feedListApi.responseClass = QueryFeedListResponse.class;
            // Built only while pickFeedModel is null, so every later call returns the same model
            // and APIs.
            pickFeedModel = new FeedMainDomainModel(1, feedTopApi, feedListApi);
        }
        return pickFeedModel;
    }

    @Override
    public void loadData(final boolean showLoading) {
        // LOADING is shown only when showLoading is true: refresh passes false and RETRY passes
        // true. NO_DATA is posted only for the feed API and only when nothing is loaded yet, so an
        // empty topic response cannot blank the page.
        pickFeedModel.load(new MultiApiLoadDataCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent, String apiResponseKey) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (loadEvent) {
                    case LOADING:
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD, apiResponseKey));
                        break;
                    case NO_DATA:
                        if (apiResponseKey.equals("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds")) {
                            if (!hasData()) {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(String apiResonpseKey, String errCode, String errDescription, Object data) {
                // Errors from the topic API are dropped; only feed errors reach the DataErrorEvent
                // handler.
                if (apiResonpseKey.equals("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds")) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errCode, errDescription));
                }
            }
        });
    }

    @Override
    public void loadMore(final IDataMerge dataMerge) {
        IDomainModel domainModel = getDomainModel();
        // Load-more runs only when the domain model supports multiple APIs; otherwise nothing is
        // loaded. formatLoadMoreMtopApi advances the feed API's page before the request is sent.
        if (domainModel instanceof MultiApiModelSupport) {
            MultiApiModelSupport mtopModel = (MultiApiModelSupport) domainModel;
            MtopApi mtopApi = mtopModel.getApi("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds");
            formatLoadMoreMtopApi(mtopApi);
            mtopModel.loadMore(new MultiApiLoadDataCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent, String apiResponseKey) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (loadEvent) {
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE,apiResponseKey));
                            break;
                        case NO_DATA:
                            // An empty next page with data already shown is reported as
                            // ON_DATA_LOAD_MORE, so the handler settles the paging state. Only an
                            // empty list as a whole turns into NO_DATA.
                            if(hasData()) {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE,apiResponseKey));
                            } else {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            }
                            break;
                    }
                }

                @Override
                public void onError(String apiResonpseKey, String errCode, String errDescription, Object data) {
                    // Unlike loadData, every load-more error is forwarded without checking the API
                    // key.
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errCode, errDescription));
                }
            }, mtopApi, dataMerge);
        }
    }

    /**
     * Resets the refresh state, rewinds the feed API to page 1 and drops idList so the first page
     * is not filtered by ids meant for a later page. It then reloads without the loading
     * indicator. Publish authority is rechecked even when the model is not built yet.
     */
    public void refresh(){
        if(pickFeedModel!=null) {
            pickFeedModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            MtopApi mtopApi=pickFeedModel.getApi("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds");
            mtopApi.put("pageIndex", 1);
            if(mtopApi.containsKey("idList")) {
                mtopApi.remove("idList");
            }
            loadData(false);
        }
        initPublishFeedAuth();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // A REFRESH action reloads from the first page; any other action loads the next page, but
        // only while hasMore reports more.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            refresh();
            UTLog.pageButtonClick("TiaohuoDynamicContactListPull");
        } else {
            if (hasMore()) {
                loadMore();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        CommonAssembleEvent.Action action = commonAssembleEvent.getAction();
        switch (action) {
            case LOADING:
                break;
            case NO_NET:
                break;
            case NO_DATA:
                break;
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
                // A first load and a load-more both stop the header animation and clear unread
                // status in both feed managers, whichever API succeeded.
                completeHeaderRefreshAnim();
                FeedManager.getInstance().clearUnreadFeedsStatus();
                V7FeedManager.getInstance().clearUnreadFeedsStatus();
                String key = commonAssembleEvent.getKey();
                // Only a feed-list success goes on to update paging; a topic header success stops
                // after the steps above.
                if(!TextUtils.isEmpty(key)){
                    if(key.equals("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds")){
                        if(pickFeedModel!=null) {
                            MtopApi api=pickFeedModel.getApi("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds");
                            if(api!=null) {
                                // Number of feeds covered by the pages loaded so far
                                int pageIndex=(int)api.get("pageIndex");
                                int itemCount=(int)api.get("itemCount");
                                // For example, pageIndex 3 with itemCount 20 sets the size to 60.
                                // Both parameters must be present as Integer values on the API for
                                // these casts to unbox.
                                pickFeedModel.setFeedModelSize(pageIndex * itemCount);
                            }
                        }
                        // With more pages the refresh state is reset so loading can continue. On
                        // the last page the bottom footer is added and NO_MORE_DATA is posted. An
                        // empty list posts NO_DATA.
                        if (hasData()) {
                            if(hasMore()) {
                                getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                            } else {
                                addBottoms();
                                getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            }
                        } else {
                            getDomainModel().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        }
                    }
                }
                break;
            // RETRY reloads with the loading indicator shown.
            case RETRY:
                loadData(true);
                break;
        }
    }

    @Override
    public void onEvent(DataErrorEvent errorEvent) {
        // On error an empty page switches to the NO_DATA view, while a page that already has items
        // keeps them and only resets the refresh state.
        completeHeaderRefreshAnim();
        if (!hasData()) {
            pickFeedModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        } else {
            getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        }
    }

    @Override
    public void onEvent(ClickEvent event) {
        super.onEvent(event);
        // A logged-out user is sent to login instead. The login success callback then rechecks
        // authority and refreshes, but it does not open the publish page.
        if(event.getEvent().equals("publishFeed")) {
            if(mMemberService.isLogin()) {
                startCreateFeedActivity();
            } else {
                mMemberService.login(true);
            }
        }
    }

    private void startCreateFeedActivity(){
        // The video flag is appended as the text true or false.
        Nav.from(null).to(Uri.parse("http://feeds.app.example/public.htm?hasPublishVideoAuthority="+hasPublishVideoAuthority));
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api){
        // Advance to the next page, passing the ids already known for it
        List<Long> idList=pickFeedModel.getPageIdList(((int)api.get("pageIndex"))+1,(int)api.get("itemCount"));
        // An empty or null id list drops any earlier idList from the API, so the page is not
        // filtered by ids from another page.
        if(idList!=null&&idList.size()>0){
            api.put("idList",idList);
        } else if(api.containsKey("idList")) {
            api.remove("idList");
        }
        // Incremented after the id lookup, which already used pageIndex plus one. From pageIndex 2
        // with itemCount 20, the ids come from getPageIdList(3, 20) and the API then requests page
        // 3.
        api.put("pageIndex",((int)api.get("pageIndex"))+1);
    }

    @Override
    protected boolean hasMore(){
        // Paging decisions come from the domain model; the fragment keeps no page count of its
        // own.
        return pickFeedModel.hasMore();
    }

    @Override
    protected boolean hasData(){
        return pickFeedModel.hasData();
    }

    @Override
    protected void addBottoms() {
        if(pickFeedModel!=null){
            // Appends the footer to the feed list of the UI model; before the model is built this
            // does nothing.
            pickFeedModel.pickFeedUiModel.pickFeedList.addBottoms();
        }
    }

    @Override
    protected void attentionFeed(final FeedModel feedModel, final boolean isFollow){
            // Follow or unfollow is delegated to the domain model, which holds the feed data.
            pickFeedModel.attentionFeed(feedModel,isFollow);
    }
}
