/*
 * Lists promotions for the current moment as one tab page on PromotionBaseFragment, mirroring the
 * future tab except for the query window and the no-data advice. loadData sends the server time
 * with an end of 0 to PromotionBO. Its callback replaces listAdapter's contents or hands off to
 * the base class's no-data and no-network panels.
 */
package com.alibaba.wireless.v5.promotion.fragment;

import android.os.Bundle;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.promotion.mtop.GetPromotionListResponseData;
import com.alibaba.wireless.v5.promotion.mtop.PromotionBO;
import com.alibaba.wireless.v5.promotion.mtop.PromotionData;
import com.alibaba.wireless.v5.promotion.view.NowPromotionListAdapter;
import com.alibaba.wireless.v5.promotion.view.PromotionBaseListAdapter;
import com.alibaba.wireless.v5.promotion.view.PromotionContentBaseView;
import com.alibaba.wireless.v5.request.V5RequestListener2;

public class NowPromotionFragment extends PromotionBaseFragment<PromotionData> {

	/**
	 * Builds the adapter once on first call and returns the same instance afterwards.
	 */
	public PromotionBaseListAdapter<PromotionData> createListAdapter() {
		if (listAdapter == null) {
			listAdapter = new NowPromotionListAdapter(getActivity());
		}
		return listAdapter;
	}

	@Override
	protected PromotionContentBaseView<PromotionData> createContentBaseView() {
		return new PromotionContentBaseView<PromotionData>(getActivity(), this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super must run first: it shows the loading panel and relies on contentView made in
		// onCreateView.
		super.onActivityCreated(savedInstanceState);
		contentView.getListView().setDivider(null);
		contentView.getRefreshView().getFooterLayout().setPullLabel("上拉加载");
		contentView.getRefreshView().getFooterLayout().setReleaseLabel("松开加载");
		contentView.getRefreshView().getFooterLayout().reset();
		contentView.getRefreshView().getHeaderLayout().setPullLabel("下拉刷新");
		contentView.getRefreshView().getHeaderLayout().setReleaseLabel("松开加载");
		contentView.getRefreshView().getHeaderLayout().reset();
	}
	
	public void loadData() {
		long currentTime = TimeStampManager.getServerTime();
		// Passes 0 as the end time instead of computing one; the start is server time, not the
		// device clock.
		PromotionBO.getPromotionList(currentTime, 0, new V5RequestListener2<GetPromotionListResponseData>() {
			
			@Override
			public void onUIDataArrive(Object apicontext, GetPromotionListResponseData res) {
				// Overlay and refresh state are cleared on every arrival, before the result is
				// inspected.
				contentView.dismiss();
				contentView.getRefreshView().onRefreshComplete();
				if (res != null && res.getResult() != null && res.getResult().size() > 0) {
					// Replaces the list only with a non-empty result; otherwise the previous items
					// stay under the no-data panel.
					listAdapter.clearDatas();
					listAdapter.echoList(res.getResult());
					UTLog.pageButtonClickExt("now_promotion_item_account", "now_promotion"+"account="+listAdapter.getCount());
				} else {
					onUINoData();
				}
			}

			@Override
			public void onUINoNet() {
				handleUINoNet();
			}

			@Override
			public void onUINoData() {
				// The advice text suggests watching upcoming promotions when none is running now.
				handleUINoData("暂无活动", "请关注即将开始的活动");
			}

			@Override
			public void onUIProgress(Object apicontext, String desc, int size,
					int total) {
				
			}
		});
	}

}
