/*
 * Base fragment for search result pages. onCreate reads the keyword, filter, display type and
 * industry flag from the arguments, onCreateView builds the list view once, onViewCreated shows
 * loading, and onActivityCreated starts the first load. loadDataing is an empty hook that
 * subclasses override; load-more events and reload both go through it, and onLoadDataing sets
 * currentPage to 0 before calling it so loading starts over. Item click events open an offer's
 * detail page, toggle an offer's float state, or return to the general search.
 */
package com.alibaba.wireless.search.searchmvvm.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.alibaba.wireless.search.searchmvvm.view.SearchBaseListView;
import com.alibaba.wireless.search.searchmvvm.view.SearchConsigRecyclerView;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class SearchBaseFragment extends CommonAssembleViewFragment {
    protected SearchBaseListView searchListView;
    protected String keyword, viewShowTypeStr;
    /**
     * Page counter, where 0 means nothing has been loaded yet; subclasses advance it when they
     * request a page.
     */
    protected int currentPage = 0;
    protected SearchFilterModel filterModel;
    protected SearchTabModel searchTabModel;
    protected String verticalProductFlag;//行业标识
    protected String pageId;

    static {
        ReportUtil.addClassCallTime(43514488);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreateView, which runs later, passes viewShowTypeStr
        // to setState.
        initParams();
    }

    public void initParams() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            viewShowTypeStr = bundle.getString("viewShowTypeStr");
            filterModel = bundle.getParcelable("filterModel");
            keyword = bundle.getString("keyword");
            verticalProductFlag = bundle.getString("verticalProductFlag");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is created and given its display state only once, and is reused if the
        // view is created again.
        if (searchListView == null) {
            searchListView = createSearchView();
            searchListView.setState(viewShowTypeStr);
        }
        return createCommonContentView(searchListView.onCreateView());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDataing();
    }
    protected  SearchBaseListView createSearchView(){
        return  new SearchConsigRecyclerView(this);
    };
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only LOAD_MORE actions start a load; other drag actions are ignored.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            //上拉加载
            loadDataing();
        }
    }
    public void onLoadDataing(boolean isshow){
        // With a subclass that increments before requesting, this reset makes the next request ask
        // for page 1, e.g. a refresh while on page 3 starts again at page 1.
        currentPage=0;
        if(isshow)showLoading();
        loadDataing();
    }

    public void loadDataing() {
    }
    public void chageListView(String str){
        if(searchListView!=null){
            searchListView.chageListView(str);
        }
    }
    @Override
    public void reload() {
        onLoadDataing(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        SearchGetOfferResultOffers o = null;
        // Item data of any other type leaves o null, so the offer branches below do nothing;
        // backToAll does not use o.
        if (event.getItemData() instanceof SearchGetOfferResultOffers) {
            o = (SearchGetOfferResultOffers)event.getItemData();
        }
        if ("offerOpen".equals(event.getEvent())||"offerCtao".equals(event.getEvent())) {
            if(o !=null){
                // searchTabModel must already be set by setSearchTabModel, since its sort type
                // goes into the detail link together with the offer id and the current pageId.
                Nav.from(getContext()).to(Uri.parse(String.format("http://detail.m.market.example/page/index.html?offerId=%s&&sortType=%s&&pageId=%s&&sk=consign", o.getId(),searchTabModel.getSortType(), pageId)));
            }
        }else if("offerFloatOnclick".equals(event.getEvent())){
            if(o !=null){
                // The float flag is flipped first, and setOfferFloatIsVis is called only after
                // that.
                o.setOfferFloat(!o.isOfferFloat());
                o.setOfferFloatIsVis();
            }
        }else if("offreTag".equals(event.getEvent())){

        }else if("backToAll".equals(event.getEvent())){
                // The current activity is finished first, then the general search opens with the
                // keyword; NEW_TASK is set because Nav is given no context here.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("key", keyword);

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", params), intent);
        }
    }

    /**
     * Set by newInstance in subclasses before the fragment is attached; loads and offer clicks
     * read it.
     */
    public void setSearchTabModel(SearchTabModel searchTabModel) {
        this.searchTabModel = searchTabModel;
    }


    protected SearchBaseFragment SearchBaseFragment() {
        return null;
    }
}
