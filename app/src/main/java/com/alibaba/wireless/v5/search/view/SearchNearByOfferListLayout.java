/*
 * Inflates the nearby-offer list layout and forwards scroll, click, refresh, last-item and preload
 * listeners to the list inside it. The list is looked up in onCreateInflateView, so every setter
 * must be called after inflation, or it dereferences null.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

/**
 * 附近的商品
 * 
 */
public class SearchNearByOfferListLayout extends CommonViewStub {

	private SearchNearByOfferListView list = null;
	
	
	public SearchNearByOfferListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_near_by_offer_list_view;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		
		// Stays null until the stub inflates; getList returns null before then.
		list = (SearchNearByOfferListView) findViewByID(R.id.v5_search_offer_list);
	}

	public SearchNearByOfferListView getList() {
		return list;
	}

	public void setScrollListener(BaseListView.OnScrollUpDownListener scroll) {
		list.setOnScrollUpDownListener(scroll);
	}

	public void setClickListener(View.OnClickListener click) {
		list.setClickListener(click);
	}
	
	public void setRefreshListener(PullToRefreshBase.OnRefreshListener2 refresh) {
		list.setOnRefreshListener(refresh);
	}
	
	public void setLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener last) {
		list.setOnLastItemVisibleListener(last);
	}
	
	public void setPreLoadListener(BaseListView.OnPreLoadListener load) {
		list.setOnPreLoadListener(load);
	}
}
