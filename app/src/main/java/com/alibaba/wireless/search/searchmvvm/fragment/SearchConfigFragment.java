/*
 * Search results fragment that requests offers page by page and passes them to its list view.
 * loadDataing checks the network and the tab model, makes a new pageId, increments currentPage and
 * sends the request with the keyword, filter, a fixed industry flag, the last known location and
 * the tab's sort settings. offerCallBack receives the reply, hands the data to the view and posts
 * load-finished and no-more-data events on the view model's event bus. newInstance attaches the
 * tab model and arguments.
 */
package com.alibaba.wireless.search.searchmvvm.fragment;

import android.os.Bundle;

import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOffersResponseData;
import com.alibaba.wireless.search.searchmvvm.view.SearchBaseListView;
import com.alibaba.wireless.search.searchmvvm.view.SearchConsigRecyclerView;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

public class SearchConfigFragment extends SearchBaseFragment {

    protected V5RequestListener<SearchGetOffersResponseData> offerCallBack = new V5RequestListener<SearchGetOffersResponseData>() {
        @Override
        public void onUIDataArrive(Object o, SearchGetOffersResponseData data) {
            dismissCommon();
            if (data != null && (data.getOffers()!=null&&data.getOffers().size() > 0)) {
                // The page number is set before setData, so the view already has it when the data
                // arrives.
                searchListView.setCurrentPage(currentPage);
                searchListView.setData(data);
                // Twenty or more offers means more pages may follow, so only load-finished is
                // posted; with fewer, e.g. 12, NO_MORE_DATA is also posted to stop load-more.
                if (data.getOffers().size() >= 20) {
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                }else{
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            } else {
                // An empty first page switches to the grid and shows the no-data tip; an empty
                // later page ends loading and posts NO_MORE_DATA.
                if(currentPage==1){
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    searchListView.chageListView("shopwindow");
                    searchListView.showNOdataTip();
                }else{
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    searchListView.getModelSupport().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
            }
        }

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }
    };

    static {
        ReportUtil.addClassCallTime(1540867113);
    }

    /**
     * The tab model and bundle are set before the fragment is attached; initParams reads the
     * bundle later, in onCreate.
     */
    public static SearchConfigFragment newInstance(Bundle bundle, SearchTabModel searchTabModel) {
        SearchConfigFragment searchConfigFragment = new SearchConfigFragment();
        searchConfigFragment.setSearchTabModel(searchTabModel);
        searchConfigFragment.setArguments(bundle);
        return searchConfigFragment;
    }


    protected SearchBaseListView createSearchView(){
        return  new SearchConsigRecyclerView(this);
    };
    @Override
    public void initParams() {
        super.initParams();
        // This runs after the base class reads the arguments, so it replaces any flag passed in
        // with a fixed value.
        verticalProductFlag="wapdaixiao";
    }

    @Override
    public void loadDataing() {
        // Without a network or a tab model nothing is requested, and the no-network view appears
        // only when currentPage is still 0, so a failed load-more keeps the results already shown.
        if (PhoneInfo.checkNetWork(AppUtil.getApplication()) && searchTabModel != null) {
            // Each request gets a new pageId, which the base fragment also puts into offer detail
            // links.
            pageId = SearchSNUTUtil.generatePageId();
            // Incremented before the request, so the first load asks for page 1, and the
            // callback's currentPage == 1 check detects the first page.
            currentPage++;
            SearchRequestApi.requestSearchCongOffers(keyword, filterModel, verticalProductFlag, LocateManager.getLastLocation().getLatitude(), LocateManager.getLastLocation().getLongtitude(), null, searchTabModel.getSortType(), searchTabModel.isOrderType(), currentPage, offerCallBack, pageId);
        } else {
            if (currentPage == 0) {
                showNoNet();
            }
        }
    }
}
