/*
 * Shows nearby product offers in a pull-to-refresh list inside the search-nearby screen,
 * requesting pages with the last known location and the filter fields held by the base fragment.
 * requestData starts a request and sets isLoading. The callback's onThreadDataArrive turns the
 * offers into SearchOfferModel items in listData and sets hasData. onUIDataArrive then renders
 * them: it appends pages after the first and replaces the list otherwise, or rolls the page back
 * and shows a toast or an empty view. AppMonitor timers begun and ended across these steps measure
 * entry, response and render times.
 */
package com.alibaba.wireless.v5.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers;
import com.alibaba.wireless.v5.search.SearchNearbyActivity;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.view.SearchNearByOfferListLayout;
import com.alibaba.wireless.v5.search.view.SearchNearByOfferListView;
import com.alibaba.wireless.v5.search.view.SearchNearbyView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;

public class NearbyOffersFragment extends NearbyBaseFragment {

	private SearchNearByOfferListView offerListView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// totalTime is ended only after a successful render in onUIDataArrive, so it spans view
		// creation through the first data display.
		AppMonitor.Stat.begin("SearchNearbyOfferResultActivity", "EnterTime", "totalTime");
		AppMonitor.Stat.begin("SearchNearbyOfferResultActivity", "EnterTime", "onCreateInitTime");
		super.onCreateView(inflater, container, savedInstanceState);
		delayLoadTime = 0;
		type = 2;
		// The list layout is wrapped in a plain FrameLayout, and that frame is what the fragment
		// returns as its root view.
		contentBaseView = new SearchNearByOfferListLayout(getActivity(), null);
		FrameLayout frameLayout = new FrameLayout(container.getContext());
		frameLayout.addView(contentBaseView);
		// The cast requires the host to be a SearchNearbyActivity; any other host throws
		// ClassCastException here.
		parentView = ((SearchNearbyActivity)getActivity()).getResultView();
		return frameLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		AppMonitor.Stat.end("SearchNearbyOfferResultActivity", "EnterTime", "onCreateInitTime");
		((SearchNearByOfferListLayout)contentBaseView).setScrollListener(this);
		((SearchNearByOfferListLayout)contentBaseView).setClickListener(this);
		((SearchNearByOfferListLayout)contentBaseView).setRefreshListener(this);
		((SearchNearByOfferListLayout)contentBaseView).setPreLoadListener(this);
		// onActivityCreated runs after onCreateView, so contentBaseView is already the list layout
		// and these casts hold.
		offerListView = ((SearchNearByOfferListLayout)contentBaseView).getList();
		offerListView.setShowPageNum(false);
		offerListView.getFooterLayout().setPullLabel("上拉加载更多产品...");
		offerListView.setRefreshingLabel("亲~正在加载...", 2);
		offerListView.getFooterLayout().reset();
		// On retry with filter keys set, the user is sent back to the filter view instead of
		// reloading; otherwise requestData(null) reloads the current page.
		noData = new AlibabaNoView.OnNoViewCallBack() {

			@Override
			public void tryAgainHandler() {
				if (hasFilterKey()) {
					((SearchNearbyView)parentView).showSearchFilterView();
				} else {
					requestData(null);
				}
			}
		};
	}

	@Override
	public void requestData(Object para) {
		AppMonitor.Stat.begin("SearchNearbyOfferResultActivity", "EnterTime", "onDataResponseTime");
		// The full-screen loading view appears only for a fresh load, so load-more keeps the list
		// visible; it is posted through Handler_ rather than shown inside this call.
		if (contentBaseView != null && !isGetMore) {
			Handler_.getInstance().post(new Runnable() {

				@Override
				public void run() {
					contentBaseView.show(CommonViewContexts.LOADING).handler("正在获取数据...");
					
				}
			});
		}
		// A null para keeps currentPage, so a retry asks for the same page; any other value must
		// be a Long or the cast throws.
		if (para != null) {
			currentPage = (Long) para;
		}
		LocateInfo info = LocateManager.getLastLocation();
		V5RequestApi.requestSearchNearbyOffers(info.getLatitude(), info.getLongtitude(), null, info.getCity(), "100", currentPage,
				category, priceL, priceH, trade, featrue, sale, null,callBack, pageId);
		// isLoading is cleared in onUIDataArrive, and while it is set onTabChanged starts no
		// location lookup.
		isLoading = true;
	}

	@Override
	View getDataView() {
		return offerListView;
	}

	@Override
	public void onClick(View v) {
		Object id = v.getTag(R.id.search_offer_list_item);
		UTLog.pageButtonClickExt("search_btn_nearby_offer_item_click", "offer_id=" + id);
	}

	@Override
	public void onTabChanged(int index) {
		// On tab 0, a location lookup starts only when no request is in flight and the list is
		// empty, as on a first visit.
		if (index == 0) {
			UTLog.pageButtonClick("search_btn_nearby_offer_click");
			if (!isLoading && offerListView != null && offerListView.getListItemCount() < 1) {
				contentBaseView.show(CommonViewContexts.LOADING).handler("获取GPS定位中...");
				getLocationDelay();
			}
		}		
	}

	private V5RequestListener<Mtop1688OfferServiceGetOffersResponseData> callBack = new V5RequestListener<Mtop1688OfferServiceGetOffersResponseData>() {

		@Override
		public void onUIProgress(Object apicontext, String desc, int step,
				int max) {

		}

		@Override
		public void onThreadDataArrive(Object apicontext, Mtop1688OfferServiceGetOffersResponseData res) {
			AppMonitor.Stat.end("SearchNearbyOfferResultActivity", "EnterTime", "onDataResponseTime");
			// hasData is reset before parsing, so a null or empty response leaves it false and the
			// UI step takes the no-data branch.
			hasData = false;
			if (res != null && res.getOffers() != null
					&& res.getOffers().size() > 0) {
				listData = new ArrayList<>();
				for (Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffers o : res
						.getOffers()) {
					SearchOfferModel d = new SearchOfferModel();
					d.setOfferID(o.getId());
					d.setCity(o.getCity());
					d.setDealNum(o.getBookedCount());
					// The distance defaults to -1 when the server sends an empty string; "1.5"
					// parses to 1.5f, and a non-numeric string throws NumberFormatException.
					float[] results = new float[] { -1 };
					if (!TextUtils.isEmpty(o.getDistance())) {
						results[0] = Float.valueOf(o.getDistance());
					}
					d.setDistance(results[0]);
					d.setImgUrl(o.getOfferPicUrl());
					d.setPrice(o.getPrice());
					d.setTitle(o.getSimpleSubject());
					d.setTradeNum(o.getQuantityBegin());
					d.setUnit(o.getUnit());
					listData.add(d);
				}
				if (listData.size() > 0) {
					hasData = true;
				}					
			}	
		}

		@Override
		public void onUIDataArrive(Object apicontext, Mtop1688OfferServiceGetOffersResponseData res) {
			// If rendering throws, the no-data view with the retry callback is shown and the
			// render and total timers are left unended; isLoading is cleared in either case.
			try {
				AppMonitor.Stat.begin("SearchNearbyOfferResultActivity", "EnterTime", "onDataRenderTime");
				onUIDataArriveSafe(apicontext, res);
				AppMonitor.Stat.end("SearchNearbyOfferResultActivity", "EnterTime", "onDataRenderTime");
				AppMonitor.Stat.end("SearchNearbyOfferResultActivity", "EnterTime", "totalTime");
			} catch (Exception e) {
				contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
			}
			isLoading = false;
		}
		
		public void onUIDataArriveSafe(Object apicontext, Mtop1688OfferServiceGetOffersResponseData res) {
			if (contentBaseView != null) {
				int size = 0;
				if (offerListView != null) {
					offerListView.onRefreshComplete();
					// size is the item count before this page is added, used below to tell whether
					// every found item is already shown.
					size = offerListView.getListItemCount();
				}
				contentBaseView.dismiss(CommonViewContexts.LOADING);
				if (hasData) {
					// Page 2 and later are appended; otherwise the list is replaced and its total
					// is set from res.getFound().
					if (currentPage > 1) {
						offerListView.appendData(listData);
					} else {
						offerListView.setTotalPage(res.getFound());
						offerListView.setData(listData);
					}
					if (isCurrent) {
						offerListView.setNumPage();
					}
				} else {
					// no data, rollback the ui
					if (currentPage > 1) {
						// Stepping currentPage back means the next load-more asks for the page
						// that came back empty again, for example page 3 returns to 2.
						currentPage--;
					}
					if (isGetMore) {
						if (isShowToast) {
							// When the list already holds at least the found count, for example 40
							// of 40, the end-of-results toast is shown; otherwise the retry toast.
							if (res != null && size >= res.getFound()) {
								Toast.makeText(getActivity(), "亲~已经是全部产品了", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "亲~暂时无法获取数据，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					} else {								
						AlibabaNoDataView v = (AlibabaNoDataView) contentBaseView.show(CommonViewContexts.NO_DATA);
						// With filter keys set, the button is relabelled to re-filter; without
						// them it is hidden, leaving no retry.
						if (hasFilterKey()) {
							v.setBtnText("重新筛选");
						} else {
							v.getTryAgainButton().setVisibility(View.GONE);
						}
						v.handler(noData);
					}						
				}
			}
			// isGetMore is cleared after each render, so the next requestData counts as a fresh
			// load unless the flag is set again.
			isGetMore = false;
		}

	};

}
