/*
 * Holds a list-style and a grid-style recycler view for search offers and shows one of them. The
 * layout is supplied by onCreateView, and the views are found in onCreateInflateView. Until that
 * method has run, the getters return null and setShowTpye cannot be used.
 */
package com.alibaba.wireless.v5.search.view;

import com.alibaba.wireless.search.v5search.view.SearchOfferListRecyclerView;
import com.alibaba.wireless.search.v5search.view.SearchOfferGridRecyclerView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class SearchOfferLayout  extends CommonViewStub {
	private LinearLayout  searchOfferListViewLayout;
	private SearchOfferListRecyclerView listRecyclerView;
	private SearchOfferGridRecyclerView recyclerView;
	public SearchOfferLayout(Context context,
                             AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_offer_list_view;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		searchOfferListViewLayout = (LinearLayout) findViewByID(R.id.v5_search_offer_list_view);
		// The container's background is set to the transparent colour resource.
		searchOfferListViewLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		listRecyclerView = (SearchOfferListRecyclerView )findViewByID(R.id.v5_search_offer_list_recycler_view);
		recyclerView = (SearchOfferGridRecyclerView) findViewByID(R.id.v5_search_offer_recycler_view);
		
	}
	
	public SearchOfferListRecyclerView getListRecyclerView(){
		return listRecyclerView;
	}
	
	public SearchOfferGridRecyclerView getRecyclerView(){
		return recyclerView;
	}

	/**
	 * "img" shows the grid and "shopwindow" shows the list; any other value, including null,
	 * leaves both visibilities unchanged.
	 */
	public void setShowTpye(String showTpye) {
		if("img".equals(showTpye)){
			recyclerView.setVisibility(View.VISIBLE);
			listRecyclerView.setVisibility(View.GONE);
		}else if("shopwindow".equals(showTpye)){
			recyclerView.setVisibility(View.GONE);
			listRecyclerView.setVisibility(View.VISIBLE);
		}
	}
}
