/*
 * Variant of SearchBaseListView whose only override, initData, assigns a new SearchStateView to
 * searchStateView.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.search.searchmvvm.state.SearchStateView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchConsigRecyclerView extends SearchBaseListView{

	static {
		ReportUtil.addClassCallTime(-759831691);
	}

	public SearchConsigRecyclerView(Fragment fragment) {
		super(fragment);
	}

	@Override
	protected void initData() {
		searchStateView = new SearchStateView();
	}
}
