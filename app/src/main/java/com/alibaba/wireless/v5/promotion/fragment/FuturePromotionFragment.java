/*
 * Lists promotions in a window from server time to 30 days later, as one tab page built on
 * PromotionBaseFragment. The base class builds the content view through createContentBaseView and
 * calls loadData on pull-to-refresh, refresh and retry. The loadData callback fills listAdapter,
 * or falls back to the base class's no-data and no-network panels.
 */
package com.alibaba.wireless.v5.promotion.fragment;

import android.os.Bundle;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.promotion.mtop.GetPromotionListResponseData;
import com.alibaba.wireless.v5.promotion.mtop.PromotionBO;
import com.alibaba.wireless.v5.promotion.mtop.PromotionData;
import com.alibaba.wireless.v5.promotion.view.FuturePromotionListAdapter;
import com.alibaba.wireless.v5.promotion.view.PromotionBaseListAdapter;
import com.alibaba.wireless.v5.promotion.view.PromotionContentBaseView;
import com.alibaba.wireless.v5.request.V5RequestListener2;

import java.util.Calendar;
import java.util.Date;

public class FuturePromotionFragment extends PromotionBaseFragment<PromotionData> {

	/**
	 * Creates the adapter only on first call and then reuses it, so loadData's callback and the
	 * base class's refreshData act on the same instance.
	 */
	public PromotionBaseListAdapter<PromotionData> createListAdapter() {
		if (listAdapter == null) {
			listAdapter = new FuturePromotionListAdapter(getActivity());
		}
		return listAdapter;
	}

	@Override
	protected PromotionContentBaseView<PromotionData> createContentBaseView() {
		return new PromotionContentBaseView<PromotionData>(getActivity(), this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs contentView from the base onCreateView and runs after super has shown the loading
		// panel; the footer and header labels are set before each reset call.
		contentView.getListView().setDivider(null);
		contentView.getRefreshView().getFooterLayout().setPullLabel("上拉加载");
		contentView.getRefreshView().getFooterLayout().setReleaseLabel("松开加载");
		contentView.getRefreshView().getFooterLayout().reset();
		contentView.getRefreshView().getHeaderLayout().setPullLabel("下拉刷新");
		contentView.getRefreshView().getHeaderLayout().setReleaseLabel("松开加载");
		contentView.getRefreshView().getHeaderLayout().reset();
	}
	
	public void loadData() {
		// Server time rather than the device clock anchors the window; Calendar adds 30 days by
		// calendar date and keeps the local time of day, so month lengths and year ends are
		// handled.
		long startTime = TimeStampManager.getServerTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(startTime));
		calendar.add(Calendar.DAY_OF_MONTH, 30);
		long endTime = calendar.getTimeInMillis();
		PromotionBO.getPromotionList(startTime, endTime, new V5RequestListener2<GetPromotionListResponseData>() {
			
			@Override
			public void onUIDataArrive(Object apicontext, GetPromotionListResponseData res) {
				// The loading overlay and refresh state are ended on every arrival, before the
				// result is checked, so both filled and empty outcomes leave the list usable.
				contentView.dismiss();
				contentView.getRefreshView().onRefreshComplete();
				if (res != null && res.getResult() != null && res.getResult().size() > 0) {
					// Old items are cleared only once a non-empty result arrives; a null or empty
					// result keeps them and shows the no-data panel instead.
					listAdapter.clearDatas();
					listAdapter.echoList(res.getResult());
					UTLog.pageButtonClickExt("future_promotion_item_account", "future_promotion"+"account="+listAdapter.getCount());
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
				// Advice text is empty here, unlike the current-promotions tab.
				handleUINoData("暂无活动", "");
			}

			@Override
			public void onUIProgress(Object apicontext, String desc, int size,
					int total) {
				
			}
		});
	}

}
