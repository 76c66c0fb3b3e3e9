/*
 * A fragment that shows a paged list from a single mtop API, drives pull-to-refresh and load-more,
 * and opens a link when a list item is tapped. getDomainModel lazily builds the domain model with
 * page 1 and a page size of 20. loadData and loadMore turn the model's load callbacks into
 * CommonAssembleEvent or DataErrorEvent posts on the view model's bus. The onEvent handlers react
 * to those results by ending the header animation and posting RefreshEvent footer states. The
 * "pageNo" value kept in the shared MtopApi is the paging state: formatLoadMoreMtopApi increments
 * it, refresh sets it back to 1, and rollBackPageNo undoes a failed step.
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

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.pick.model.ChoiceModel;
import com.alibaba.wireless.v5.pick.model.ChoiceTopicModel;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.mvvm.ChoiceDomainModel;
import com.alibaba.wireless.v5.pick.request.QueryChoicListResponse;
import com.pnf.dex2jar0;
import com.pnf.dex2jar4;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PickChoiceFragment extends UIKFeatureFragment implements PickAPIConst {


    /**
     * Looked up from the recycler view in onCreateView. It may be null, which is why every use of
     * it is null-checked.
     */
    protected DragToRefreshFeature mRefreshFeature;
    /**
     * Built only by getDomainModel. loadData, hasMore and hasData dereference it directly, so
     * getDomainModel must have run before any of them is called.
     */
    private ChoiceDomainModel choiceDomainModel;
    private TRecyclerView mRecyclerView;


    public static Fragment newInstance() {
        return new PickChoiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The recycler view is found in rootView after the layout is bound. The drag feature is
        // taken from it here, before any refresh or load result can call
        // completeHeaderRefreshAnim.
        executeBinding(R.layout.fragment_pick_choice);
        mRecyclerView = (TRecyclerView) rootView.findViewById(R.id.tRecyclerView);
        initDragFeature(mRecyclerView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second register call, because greenrobot EventBus throws if the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes onDestroy harmless when registration never happened, since unregistering
        // an unknown subscriber only logs a warning.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MVVM中的M
     */
    @Override
    public IDomainModel getDomainModel() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The model and its MtopApi are created once and reused. The paging parameters set here
        // therefore persist across refreshes and load-more calls.
        if (choiceDomainModel == null) {
            MtopApi choiceApi = MtopApiManager.instance().getMtopRequest("mtop.1688.wireless.tiaohuo.getHomeData");
            choiceApi.put("columnId", "100002");
            // Paging starts at page 1. formatLoadMoreMtopApi adds 1 to this value for each
            // load-more request.
            choiceApi.put("pageNo", 1);
            choiceApi.put("pageSize", 20);

            // The response key is the same string that getApi and onError use to pick out this
            // API.
            choiceApi.RESPONSE_DATA_KEY = "mtop.1688.wireless.tiaohuo.getHomeData";
            choiceApi.responseClass = QueryChoicListResponse.class;
            choiceDomainModel = new ChoiceDomainModel(choiceApi);
        }
        return choiceDomainModel;
    }

    @Override
    public void loadData(final boolean showLoading) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only four load events are mapped to UI events, and any other event posts nothing.
        // LOADING is forwarded only when showLoading is true. refresh passes false so that only
        // the pull-down header shows progress, while RETRY passes true.
        choiceDomainModel.load(new MultiApiLoadDataCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent, String apiResponseKey) {
                dex2jar4.b(dex2jar4.a() ? 1 : 0);
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (loadEvent) {
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD, apiResponseKey));
                        break;
                    case LOADING:
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                }

            }

            @Override
            public void onError(String apiResonpseKey, String errCode, String errDescription, Object data) {
                dex2jar4.b(dex2jar4.a() ? 1 : 0);
                // Errors are forwarded only for this API's key. Errors under any other key are
                // dropped.
                if (apiResonpseKey.equals("mtop.1688.wireless.tiaohuo.getHomeData")) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errCode, errDescription));
                }

            }
        });
    }

    /**
     * 加载下一页
     */
    @Override
    public void loadMore(IDataMerge dataMerge) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        //构建下次请求的参数
        IDomainModel domainModel = getDomainModel();
        if (domainModel instanceof MultiApiModelSupport) {
            MultiApiModelSupport mtopModel = (MultiApiModelSupport) domainModel;
            final MtopApi mtopApi = mtopModel.getApi("mtop.1688.wireless.tiaohuo.getHomeData");
            // pageNo is advanced before it is read, so requestedPage is the page being fetched.
            // For example, a stored pageNo of 3 becomes 4, and requestedPage is 4.
            formatLoadMoreMtopApi(mtopApi);
            final int requestedPage = (Integer) mtopApi.get("pageNo");

            mtopModel.loadMore(new MultiApiLoadDataCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent loadEvent, String apiResponseKey) {
                    dex2jar4.b(dex2jar4.a() ? 1 : 0);
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (loadEvent) {
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, apiResponseKey));
                            break;
                        case NO_DATA:
                            // NO_DATA is reported the same way as SUCCESS. The CommonAssembleEvent
                            // handler then checks hasData and hasMore to choose the footer state.
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, apiResponseKey));
                            break;
                        case NO_NET:
                            // The page number is rolled back before the UI is told, so a later
                            // retry asks for the same page again. For example, a failed request
                            // for page 4 restores pageNo to 3.
                            rollBackPageNo(mtopApi, requestedPage);
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                    }

                }

                @Override
                public void onError(String apiResonpseKey, String errCode, String errDescription, Object data) {
                    dex2jar4.b(dex2jar4.a() ? 1 : 0);
                    rollBackPageNo(mtopApi, requestedPage);
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errCode, errDescription));
                }
            }, mtopApi, dataMerge);
        }
    }


    /**
     * 监听下拉刷新与上拉加载
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Any action other than REFRESH, such as pulling up at the bottom, is handled as a request
        // for the next page through the no-argument loadMore.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            refresh();
        } else {
            loadMore();
        }
    }

    /**
     * 监听数据加载结果，结束刷新动画并更新加载状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        CommonAssembleEvent.Action action = commonAssembleEvent.getAction();
        switch (action) {

            // A first load and a load-more result are handled the same way. Empty data posts
            // NO_DATA. Otherwise the footer is reset when more pages remain, or the bottom items
            // are added and NO_MORE_DATA is posted.
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
                completeHeaderRefreshAnim();
                if (hasData()) {
                    if (hasMore()) {
                        getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    } else {
                        //显示没有 更多数据
                        addBottoms();
                        getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    }
                } else {
                    //显示没有数据
                    getDomainModel().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }

                break;
            // A retry reloads with the loading state shown.
            case RETRY:
                loadData(true);
                break;
        }

    }

    public void onEvent(DataErrorEvent errorEvent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The header animation is ended on failure as well, so the pull-down indicator never stays
        // spinning.
        completeHeaderRefreshAnim();

        // With nothing shown yet, the empty state is posted. Otherwise the items already shown are
        // kept and only the footer is reset.
        if (!hasData()) {
            //显示没有数据
            choiceDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        } else {
            getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        }
    }

    /**
     * 监听点击事件
     */
    public void onEvent(ClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        String eventStr = event.getEvent();
        // Click events with an empty string are ignored.
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }
    }

    /**
     * xpath事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        String xPath = event.getXPath();
        if (TextUtils.isEmpty(xPath)) {
            return;
        } else {
            // The xPath tells which bound list the tapped item belongs to, and so which model type
            // to cast its data to. An item with an empty jumpUrl is neither logged nor opened.
            if (xPath.equals("$choiceList.list")) {
                ChoiceModel choiceModel = (ChoiceModel) event.getListAdapter().getItemData();
                if (!TextUtils.isEmpty(choiceModel.jumpUrl)){
                    // The click is logged with the item id before navigation starts.
                    UTLog.pageButtonClickExt("TiaohuoChoiceCardOfferClick","ArticleId="+choiceModel.id);
                    Nav.from(null).to(Uri.parse(choiceModel.jumpUrl));
                }
            } else if (xPath.equals("$choiceTopList.topList")) {
                ChoiceTopicModel choiceTopicModel = (ChoiceTopicModel) event.getListAdapter().getItemData();
                if (!TextUtils.isEmpty(choiceTopicModel.jumpUrl)){
                    UTLog.pageButtonClickExt("TiaohuoChoiceTopicClick","ArticleId="+choiceTopicModel.id);
                    Nav.from(null).to(Uri.parse(choiceTopicModel.jumpUrl));
                }
            }


        }
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);

        // Nothing happens if the model has not been built yet. The footer is reset first, then
        // pageNo is set back to 1 so that the next load-more fetches page 2.
        if (choiceDomainModel != null) {

            choiceDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));

            MtopApi mtopApi = choiceDomainModel.getApi("mtop.1688.wireless.tiaohuo.getHomeData");
            mtopApi.put("pageNo", 1);
            loadData(false);
        }

    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // This assumes "pageNo" holds an Integer. A missing value or a value of another type makes
        // the unboxing or the cast throw.
        api.put("pageNo", ((Integer) api.get("pageNo")) + 1);

    }

    /**
     * 加载失败时回退页码，仅当页码仍是本次请求的页码
     */
    private void rollBackPageNo(MtopApi api, int requestedPage) {
        Object current = api.get("pageNo");
        // The rollback happens only if pageNo still equals the failed page. Suppose page 4 failed
        // after a refresh had already set pageNo to 1: since 1 is not 4, the value is left
        // unchanged and the refresh's page count stays intact.
        if (current instanceof Integer && (Integer) current == requestedPage) {
            api.put("pageNo", requestedPage - 1);
        }
    }


    /**
     * 初始化 下拉刷新 上拉加载
     */
    private void initDragFeature(TRecyclerView mRecyclerView) {
        // findFeature can return null if the recycler view has no DragToRefreshFeature attached.
        mRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
    }

    /**
     * show 下拉刷新动画
     */
    private void showHeaderRefreshAnim() {

        if (mRefreshFeature != null) {
            mRefreshFeature.setIsPositiveRefreshing();
        }
    }

    /**
     * 结束下拉刷新动画
     */
    private void completeHeaderRefreshAnim() {
        if (mRefreshFeature != null) {
            mRefreshFeature.onDragRefreshComplete();
        }
    }

    /**
     * Delegates to the domain model, which decides whether another page exists.
     */
    private boolean hasMore() {
        return choiceDomainModel.isHasMore();
    }

    private boolean hasData() {
        return choiceDomainModel.isHasData();
    }

    private void addBottoms() {
        // Called before NO_MORE_DATA is posted, so the bottom items are present when the footer
        // switches to its end state.
        if (choiceDomainModel != null) {
            choiceDomainModel.addBottoms();
        }
    }
}
