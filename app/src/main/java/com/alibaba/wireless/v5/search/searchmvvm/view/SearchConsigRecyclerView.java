/*
 * List view for consignment search results that differs from SearchBaseListView only by installing
 * a plain SearchStateView in initData.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.v5.search.searchmvvm.state.SearchStateView;

public class SearchConsigRecyclerView extends SearchBaseListView {


    @Override
    protected void initData() {
        searchStateView = new SearchStateView();
    }

    public SearchConsigRecyclerView(Fragment context) {
        super(context);
    }
}
