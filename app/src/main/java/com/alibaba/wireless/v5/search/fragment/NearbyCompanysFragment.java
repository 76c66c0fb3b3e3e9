/*
 * Shows nearby companies as a paged list inside the nearby-search screen, using state inherited
 * from NearbyBaseFragment. onCreateView builds the list layout and wraps it in a frame, and
 * onActivityCreated wires the list listeners and the retry callback. requestData sends a
 * location-based company search for currentPage with the category, feature and sale filters. The
 * response listener's onThreadDataArrive fills the shared listData and hasData, which
 * onUIDataArriveSafe then reads to render the list: pages above one are appended and page one
 * replaces the list. isLoading and isGetMore are cleared once each response has been handled.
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
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys;
import com.alibaba.wireless.v5.search.SearchNearbyActivity;
import com.alibaba.wireless.v5.search.view.SearchCompanyListLayout;
import com.alibaba.wireless.v5.search.view.SearchCompanyListView;
import com.alibaba.wireless.v5.search.view.SearchNearbyView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.ArrayList;

public class NearbyCompanysFragment extends NearbyBaseFragment {
	
	private SearchCompanyListView companyListView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Both timers end elsewhere: onCreateInitTime in onActivityCreated, and totalTime only
		// after the first successful render in onUIDataArrive.
		AppMonitor.Stat.begin("SearchNearyByCompanyResultActivity", "EnterTime", "totalTime");
		AppMonitor.Stat.begin("SearchNearyByCompanyResultActivity", "EnterTime", "onCreateInitTime");
		this.delayLoadTime = 500;
		this.type = 3;
		this.contentBaseView = new SearchCompanyListLayout(getActivity(), null);
		FrameLayout frameLayout = new FrameLayout(container.getContext());
		frameLayout.addView(this.contentBaseView);
		// The cast requires the hosting activity to be a SearchNearbyActivity; any other host
		// throws ClassCastException.
		this.parentView = ((SearchNearbyActivity) this.getActivity()).getResultView();
		return frameLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppMonitor.Stat.end("SearchNearyByCompanyResultActivity", "EnterTime", "onCreateInitTime");
		((SearchCompanyListLayout)this.contentBaseView).setScrollListener(this);
		((SearchCompanyListLayout)this.contentBaseView).setClickListener(this);
		((SearchCompanyListLayout)this.contentBaseView).setRefreshListener(this);
		((SearchCompanyListLayout)this.contentBaseView).setPreLoadListener(this);
		// companyListView is only set here, so code that runs before onActivityCreated sees null.
		this.companyListView = ((SearchCompanyListLayout)this.contentBaseView).getList();
		this.companyListView.getFooterLayout().setPullLabel("上拉加载更多公司...");
		this.companyListView.setRefreshingLabel("亲~正在加载...", 2);
		this.companyListView.getFooterLayout().reset();
		this.companyListView.setShowPageNum(false);
		
		// On retry, a set filter key opens the filter view instead of refetching; otherwise
		// requestData(null) reloads the unchanged currentPage.
		this.noData = new AlibabaNoView.OnNoViewCallBack() {
			
			@Override
			public void tryAgainHandler() {
				if (hasFilterKey()) {
					((SearchNearbyView)NearbyCompanysFragment.this.parentView).showSearchFilterView();
				} else {
					requestData(null);
				}
			}
		};
	}
	
	private V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData> callBack = new V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData>() {

		public void onThreadDataArrive(Object apicontext, Mtop1688CompanyServiceGetCompanysResponseData data) {
			AppMonitor.Stat.end("SearchNearyByCompanyResultActivity", "EnterTime", "onDataResponseTime");
			// hasData is reset first, so a null or empty response ends up false, while listData
			// keeps its previous contents.
			hasData = false;
			if (data != null && data.getCompanys() != null && data.getCompanys().size() > 0) {
				listData = new ArrayList<SearchCompanyListView.SearchCompanyListItemData>();
				for (Mtop1688CompanyServiceGetCompanysResponseDataWapCompanyResultCompanys company : data.getCompanys()) {
					SearchCompanyListView.SearchCompanyListItemData item = companyListView.new SearchCompanyListItemData();
					item.setID(company.getMemberId());
					// Province and city are joined with no separator.
					item.setCity(company.getProvince() + company.getCity());
					if (!TextUtils.isEmpty(company.getDistance())) {
						// The distance string must parse as a float, or Float.valueOf throws; an
						// empty distance leaves the item's default.
						item.setDistance(Float.valueOf(company.getDistance()));
					}
					item.setType(company.getBizType());
					// A missing shiliTag leaves the flag untouched rather than false.
					if (company.getShiliTag() != null) {
						if (company.getShiliTag().isEnable()) {
							item.setIsShili(true);
						} else {
							item.setIsShili(false);
						}
					}
					if (company.getMemberLevel() != null) {
						item.setCXT(company.getMemberLevel().equals("PM"));
						if (company.getTpServiceYear() > 0) {
							item.setYear(" " + company.getTpServiceYear() + "年");
						} else {
							item.setYear(" ");
						}
					}
					item.setProduct(company.getSimpleProductionService());
					item.setBuy1(company.getOfferCnt());
					long buyer = company.getBuyerCnt();
					if (buyer > 10000) {
						// Integer division runs first: 123456 / 100 = 1234, rounded stays 1234,
						// and 1234 / 100f = 12.34, giving "12.34万位买家". Exactly 10000 takes the
						// else branch.
						float buyerW = (float)Math.round(buyer / 100) / (float)100;
						item.setBuy3(buyerW + "万位买家");
					} else {
						item.setBuy3(buyer + "位买家");
					}
					item.setImgUrl(company.getAddress());
					item.setTitle(company.getSimpleCompany());
					listData.add(item);
				}
				if (listData.size() > 0) {
					hasData = true;
				}
			}
		}

		public void onUIProgress(Object apicontext,String desc,int size,int total){
			
		}
		
		@Override
		public void onUIDataArrive(Object apicontext,Mtop1688CompanyServiceGetCompanysResponseData data) {
			try {
				AppMonitor.Stat.begin("SearchNearyByCompanyResultActivity", "EnterTime", "onDataRenderTime");
				this.onUIDataArriveSafe(apicontext, data);
				AppMonitor.Stat.end("SearchNearyByCompanyResultActivity", "EnterTime", "onDataRenderTime");
				AppMonitor.Stat.end("SearchNearyByCompanyResultActivity", "EnterTime", "totalTime");
			} catch (Exception e) {
				// Any exception while rendering shows the no-data view with the retry callback,
				// and the render and total timers are left unended.
				contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
			}
			isLoading = false;
		}
		
		public void onUIDataArriveSafe(Object apicontext,
				Mtop1688CompanyServiceGetCompanysResponseData data) {
			if (contentBaseView != null) {
				int size = 0;
				if (companyListView != null) {
					companyListView.onRefreshComplete();
					// The item count is taken before new data is applied, so it can be compared
					// with found for the end-of-list toast.
					size = companyListView.getListItemCount();
				}
				contentBaseView.dismiss(CommonViewContexts.LOADING);
				if (hasData) {
					if (currentPage > 1) {
						companyListView.appendData(listData);
					} else {
						// Only a first-page load sets the total page count, from the found value.
						companyListView.setTotalPage(data.getFound());
						companyListView.setData(listData);
					}
					if (isCurrent) {
						companyListView.setNumPage();
					}
				} else {
					if (currentPage > 1) {
						// A failed later page rolls back, so the next load-more asks for the same
						// page again.
						currentPage -= 1;
					}
					if (isGetMore) {
						if (isShowToast) {
							// With 40 items shown and found = 40, the "all companies" toast
							// appears; with 20 shown it reports a fetch failure instead.
							if (data != null && size >= data.getFound()) {
								Toast.makeText(NearbyCompanysFragment.this.getActivity(), "亲~已经是全部公司了", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(NearbyCompanysFragment.this.getActivity(), "亲~暂时无法获取数据，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						AlibabaNoDataView v = (AlibabaNoDataView)contentBaseView.show(CommonViewContexts.NO_DATA);
						
						// With a filter key, the button is relabeled to re-filter and noData then
						// opens the filter view; without one, the button is hidden.
						if (NearbyCompanysFragment.this.hasFilterKey()) {
							v.setBtnText("重新筛选");
						} else {
							v.getTryAgainButton().setVisibility(View.GONE);
						}
						
						v.handler(noData);
					}
				}
			}
			// isGetMore is cleared even when contentBaseView is null.
			isGetMore = false;
		}
	};

	@Override
	public void requestData(Object para) {
		AppMonitor.Stat.begin("SearchNearyByCompanyResultActivity", "EnterTime", "onDataResponseTime");
		// The loading overlay is shown only for fresh loads, not load-more, and is posted through
		// Handler_.
		if (contentBaseView != null && isGetMore == false) {
			Handler_.getInstance().post(new Runnable() {
				public void run() {
					contentBaseView.show(CommonViewContexts.LOADING).handler("正在获取数据...");
				}
			});
		}
		
		if (para != null) {
			// para must be a Long, or the cast throws; null keeps currentPage.
			currentPage = (Long)para;
		}
		int s = -1;
		// An unparsable sale value leaves s at -1.
		try { s = Integer.valueOf(sale); } catch(Exception e){};
		LocateInfo info = LocateManager.getLastLocation();
		// The search uses the last known location and currentPage, and callBack receives the
		// response.
		V5RequestApi.requestSearchNearbyCompanys(info.getLatitude(), info.getLongtitude(), info.getCity(), "100", currentPage, category, featrue, s, callBack,pageId);
		isLoading = true;
	}
	
	@Override
	public void onClick(View v) {
		// The item's tag under search_company_list_item holds the member id, which is logged with
		// the click.
		Object id = v.getTag(R.id.search_company_list_item);
		UTLog.pageButtonClickExt("search_btn_nearby_company_item_click", "member_id=" + id);
	}

	@Override
	public void onTabChanged(int index) {
		// Only tab index 1 triggers a load, and only when nothing is loading and the list is still
		// empty.
		if (index == 1) {
			UTLog.pageButtonClick("search_btn_nearby_sale_click");
			
			if (isLoading == false && this.companyListView != null && this.companyListView.getListItemCount() < 1) {
				this.contentBaseView.show(CommonViewContexts.LOADING).handler("获取GPS定位中...");
				// The GPS message stays on screen until getLocationDelay leads to a request and
				// its response replaces it.
				this.getLocationDelay();	
			}
		}
	}

	@Override
	View getDataView() {
		return this.companyListView;
	}
	
}
