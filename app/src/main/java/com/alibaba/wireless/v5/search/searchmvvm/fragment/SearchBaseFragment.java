/*
 * Base search fragment that ties the fragment lifecycle to a search list view and routes shared
 * events. onCreate reads the arguments through initParams, and onCreateView builds the list view
 * once and syncs its display type. onViewCreated shows loading, then onActivityCreated calls
 * loadDataing, which subclasses implement. Load-more drags and reload both lead back to
 * loadDataing, and reload first resets the page count. Item click events open an offer's detail
 * page, toggle its float state, or leave for a new search.
 */
package com.alibaba.wireless.v5.search.searchmvvm.fragment;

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
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchTabModel;
import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.alibaba.wireless.v5.search.searchmvvm.view.SearchBaseListView;
import com.alibaba.wireless.v5.search.searchmvvm.view.SearchConsigRecyclerView;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class SearchBaseFragment extends CommonAssembleViewFragment {

    //展示类型（列表/大图）
    protected String viewShowTypeStr;

    protected String keyword;

    protected String verticalProductFlag;

    protected SearchBaseListView searchListView;

    protected SearchTabModel searchTabModel;

    protected SearchFilterModel filterModel;

    protected SearchBaseFragment SearchBaseFragment(){
        return null;
    }

    /**
     * Counts pages requested so far; 0 means nothing has loaded yet, and onLoadDataing sets it
     * back to 0 before reloading.
     */
    protected int currentPage = 0;

    /**
     * Filled by subclasses when they load, then sent along in offer detail links.
     */
    protected String pageId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    //子类fragment可重写该方法
    public void initParams(){
        // Keys missing from the bundle leave their fields null. A subclass that calls super first
        // can then replace values, as SearchConfigFragment does with verticalProductFlag.
        if(getArguments()!=null){
            Bundle paramsBundle =  getArguments();
            viewShowTypeStr = paramsBundle.getString("viewShowTypeStr");
            //筛选
            filterModel = paramsBundle.getParcelable("filterModel");
            //关键词
            keyword = paramsBundle.getString("keyword");
            verticalProductFlag =  paramsBundle.getString("verticalProductFlag");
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
        // The list view is created only once per fragment instance, so a later onCreateView reuses
        // it with its state instead of building a new one.
        if (searchListView == null) {
            searchListView = createSearchView();
            //把状态同步到listView
            searchListView.setState(viewShowTypeStr);
        }
        return createCommonContentView(searchListView.onCreateView());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so searchListView exists when loadDataing starts the first
        // request.
        super.onActivityCreated(savedInstanceState);
        //只有数据加载
        loadDataing();
    }

    /**
     * Subclasses override this to supply their own list view; the default binds a
     * SearchConsigRecyclerView to this fragment.
     */
    protected SearchBaseListView createSearchView(){
        return new SearchConsigRecyclerView(SearchBaseFragment.this);
    }


    /**
     * ※接口※
     * 具体数据流程实现
     * 基类只负责事件管理
     */
    public void loadDataing() {
    }

    /**
     * 基本事件全部放在base的EVENTBUS控制
     *
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only the load-more action triggers a load. currentPage is not reset here, so the
        // subclass fetches the next page.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadDataing();
        }

    }

    public void onLoadDataing(boolean reSet) {
        // Resetting first makes the next load start over: with currentPage at 3, it becomes 0 and
        // the subclass's increment then requests page 1.
        currentPage = 0;
        if (reSet) {
            showLoading();
        }
        loadDataing();
    }


    /**
     * UI切换功能封装
     *
     * @param chageState
     */
    public void chageListView(String chageState) {
        // The list view exists only after onCreateView, so earlier calls are ignored.
        if (searchListView != null) {
            searchListView.chageListView(chageState);
        }
    }

    /**
     * 刷新用base做总入口
     */
    @Override
    public void reload() {
        onLoadDataing(true);
    }

    /**
     * MODEL视图相关的点击事件放在BASE统一处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        SearchGetOfferResultOffers itemData = null;
        // Items of any other type leave itemData null, so the offer-specific branches below do
        // nothing for them.
        if (event.getItemData() instanceof SearchGetOfferResultOffers) {
            itemData = (SearchGetOfferResultOffers) event.getItemData();
        }

        if ("offerOpen".equals(event.getEvent()) || "offerCtao".equals(event.getEvent())) {
            //打开商品详情
            if (itemData != null) {
                // The detail link carries the offer id, the tab's sort type and pageId, so
                // searchTabModel must have been set through setSearchTabModel.
                Nav.from(getContext()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s&&sk=consign", itemData.getId(), searchTabModel.getSortType(), pageId)));
            }
        } else if ("offerFloatOnclick".equals(event.getEvent())) {
            //切换浮层显示状态
            if (itemData != null) {
                // Flips the float flag, for example true to false, then lets the item update its
                // visibility from the new value.
                itemData.setOfferFloat(itemData.isOfferFloat() ? false : true);
                itemData.setOfferFloatIsVis();
            }
        } else if ("offreTag".equals(event.getEvent())) {
            //标签点击不做处理
        } else if ("backToAll".equals(event.getEvent())){
            //带有参数得返回逻辑处理
            if(getActivity()!=null){
                // The activity finishes before navigating. The new search page opens with a null
                // context and FLAG_ACTIVITY_NEW_TASK, and carries the keyword as "key".
                getActivity().finish();
            }
            HashMap<String,String> para = new HashMap<>();
            para.put("key",keyword);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm",para),intent);
        }
    }

    public void setSearchTabModel(SearchTabModel model) {
        searchTabModel = model;
    }
}
