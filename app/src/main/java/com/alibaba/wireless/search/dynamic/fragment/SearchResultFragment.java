/*
 * Creates the search result fragment. newInstance packs the scene name, page URL, keywords, filter
 * request and layout type into the fragment's arguments. createCtInstance builds the
 * SearchCTInstance, backed by a SearchLayoutProtocolRepertory, with this fragment as its root and
 * render listener.
 */
package com.alibaba.wireless.search.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.search.dynamic.SearchComponentManager;
import com.alibaba.wireless.search.dynamic.data.FilterManager;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.repertory.SearchLayoutProtocolRepertory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchResultFragment extends CyberDataTrackFragment {
    static {
        ReportUtil.addClassCallTime(1659343661);
        // Runs once when the class is loaded, before any fragment is created.
        SearchComponentManager.init();
    }

    private String keyWord;

    public static SearchResultFragment newInstance(Context context) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();

        bundle.putString("sceneName", "search");
        bundle.putString("URL", "https://pages.search.example/search/index.html?sceneName=search");
        // Keywords, filter parameters and layout status are read once, when newInstance runs; the
        // bundle holds those values as they were then.
        bundle.putString("keywords", SearchIntentUtil.getKey(context));
        bundle.putString("request", FilterManager.getInstance().getFilterParam(context));
        bundle.putString("pageLayoutType", LayoutStatusManager.getInstance().getLayoutStatus());
        bundle.putString("enable_loadmore", "false");// 禁止加载更多
        bundle.putString("disable_refresh", "true");// 禁止下拉刷新
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    @Override
    public void createCtInstance() {
        // The root fragment and render listener are set right after construction, so callbacks
        // from the instance reach this fragment.
        mInstance = new SearchCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public String getPageName() {
        return "AMNewSNOfferViewController";
    }

}
