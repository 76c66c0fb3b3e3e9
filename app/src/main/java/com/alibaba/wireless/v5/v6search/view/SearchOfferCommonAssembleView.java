/*
 * Hosts the search result list. Once inflated, it finds the SearchOfferRecyclerView, makes its
 * container transparent and attaches a scroll listener. Each time scrolling comes to rest, the
 * listener posts a SearchBtnShowEvent on the default EventBus telling whether the list is scrolled
 * far enough down. setShowTpye switches the list between its one-column and two-column layouts,
 * and getLastVisibleItemPosition reports how far down the list is shown.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.event.SearchBtnShowEvent;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import de.greenrobot.event.EventBus;

/**
 * 搜索结果组装View，公共入口View
 * 
 */
public class SearchOfferCommonAssembleView extends CommonViewStub {

	private RelativeLayout searchOfferListViewLayout;

	private SearchOfferRecyclerView searchOfferRecyclerView;

	public SearchOfferCommonAssembleView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v6_search_offer_common_assemble_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		searchOfferListViewLayout = (RelativeLayout) findViewByID(R.id.v6_search_offer_list_view);
		searchOfferListViewLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		searchOfferRecyclerView = (SearchOfferRecyclerView) findViewByID(R.id.v6_search_offer_recycler_view);
		// The listener is attached to the inner RecyclerView returned by getmRecyclerView, whose
		// scroll states and layout manager it reads.
		searchOfferRecyclerView.getmRecyclerView().addOnScrollListener(new SearchOnScrollListener());
	}

	/**
	 * 获取商品列表view
	 * 
	 * @return
	 */
	public SearchOfferRecyclerView getRecyclerView() {
		return searchOfferRecyclerView;
	}

	/**
	 * 设置当前显示类型。
	 * 
	 * @param type
	 *            ：shopwindow(橱窗);
	 *            img(图片);
	 */
	public void setShowTpye(String type) {
		// Any other value, including null, leaves the current layout unchanged.
		if ("img".equals(type)) {
			searchOfferRecyclerView.setLayoutType(SearchOfferRecyclerView.TYPE_LIST);
		} else if ("shopwindow".equals(type)) {
			searchOfferRecyclerView.setLayoutType(SearchOfferRecyclerView.TYPE_GRID);
		}
	}

	/**
	 * 获取最后显示的item位置
	 * 
	 * @return
	 */
	public int getLastVisibleItemPosition() {
		int lastVisibleItemPosition = 0;
		// Returns 0 before inflation or when no layout manager is set. The cast also holds in grid
		// mode, because GridLayoutManager extends LinearLayoutManager.
		if (searchOfferRecyclerView != null && searchOfferRecyclerView.getLayoutManager() != null) {
			LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) searchOfferRecyclerView
					.getLayoutManager());
			lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
		}
		return lastVisibleItemPosition;
	}

	class SearchOnScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			// 0 is RecyclerView.SCROLL_STATE_IDLE, so the event is posted only when motion
			// settles, not on every scroll step. For example, stopping with item 25 as the last
			// visible one posts true, and stopping at item 12 posts false.
			if (newState == 0) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (layoutManager.findLastVisibleItemPosition() >= 20) {
					EventBus.getDefault().post(new SearchBtnShowEvent(true));
				} else {
					EventBus.getDefault().post(new SearchBtnShowEvent(false));
				}
			}
		}
	}
}
