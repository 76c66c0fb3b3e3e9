/*
 * Fragment that loads search offers one page at a time. newInstance sets the tab model and
 * arguments, and initParams forces verticalProductFlag. loadDataing checks network and tab model,
 * increments currentPage and requests that page with the keyword, filter, last known location,
 * sort settings and a fresh pageId. offerCallBack passes the page number and data to the list
 * view. It then posts events through the view model's event bus telling whether loading ended and
 * whether more data remains.
 */
package com.alibaba.wireless.v5.search.searchmvvm.fragment;

import android.os.Bundle;

import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.v5.search.searchmvvm.view.SearchBaseListView;
import com.alibaba.wireless.v5.search.searchmvvm.view.SearchConsigRecyclerView;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

public class SearchConfigFragment extends SearchBaseFragment {


    /**
     * fragment工厂方法，传入筛选
     *
     * @param bundle
     * @return
     */
    public static SearchConfigFragment newInstance(Bundle bundle, SearchTabModel model) {
        // The arguments are only read later in onCreate, so setting them after construction is
        // enough.
        SearchConfigFragment sf = new SearchConfigFragment();
        sf.setSearchTabModel(model);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected SearchBaseListView createSearchView() {
        return new SearchConsigRecyclerView(SearchConfigFragment.this);
    }

    @Override
    public void initParams() {
        super.initParams();
        // This runs after super.initParams, so it replaces any value the bundle supplied.
        verticalProductFlag = "wapdaixiao";

    }

    @Override
    public void loadDataing() {
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication()) || searchTabModel == null) {
            // With no network or no tab model nothing is requested. The no-network state appears
            // only before the first page; later failures keep the current list.
            if (currentPage == 0) {
                showNoNet();
            }
        } else {

            // Each request gets a new pageId, which the base class later puts into detail links.
            pageId = SearchSNUTUtil.generatePageId();
            // Incremented before the request, so the first call asks for page 1, which is why the
            // callback treats currentPage 1 as the first page.
            currentPage++;
            V5RequestApi.requestSearchCongOffers(keyword,
                    filterModel,
                    verticalProductFlag,
                    LocateManager.getLastLocation().getLatitude(),
                    LocateManager.getLastLocation().getLongtitude(),
                    null,
                    searchTabModel.getSortType(),
                    searchTabModel.isOrderType(),
                    currentPage,
                    offerCallBack,pageId);
        }
    }


    protected V5RequestListener<SearchGetOffersResponseData> offerCallBack = new V5RequestListener<SearchGetOffersResponseData>() {
        @Override
        public void onUIDataArrive(Object tag, SearchGetOffersResponseData offerResult) {
            // Clears the common loading or error overlay before any result handling.
            dismissCommon();
            // An empty result on page 1 switches to the grid view with a no-data tip; on later
            // pages it ends loading and posts no-more-data.
            if (offerResult == null || offerResult.getOffers() == null || offerResult.getOffers().size() <= 0) {
                //没更多数据
                if (currentPage == 1) {
                    // Every branch posts ON_DATA_LOAD. Only empty later pages and short pages also
                    // post NO_MORE_DATA.
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    //切换整个视图NUDATA状态
                    searchListView.chageListView("shopwindow");
                    //无数据提示
                    searchListView.showNOdataTip();

                } else {
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            } else {
                //已加载页数
                searchListView.setCurrentPage(currentPage);
                //构建视图
                searchListView.setData(offerResult);

                // A page of 20 or more offers leaves load-more open. Fewer, say 12, marks the last
                // page, so NO_MORE_DATA follows.
                if (offerResult.getOffers().size() >= 20) {
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                } else {
                    //还原渲染
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    //通知无更多
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            }
        }

        // Progress updates are ignored; only the final data is handled.
        @Override
        public void onUIProgress(Object tag, String message, int value, int total) {
        }

    };

}
